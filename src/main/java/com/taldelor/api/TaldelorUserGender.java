/*
 * Gender choices, each carrying the int code that value() returns; SEX_IGNORE is -1.
 */
package com.taldelor.api;

public enum TaldelorUserGender {
    
  Femal(0),Male(1),NotSet(2),SEX_IGNORE(-1);

    
    TaldelorUserGender(int value) {
        this._value = value;
    }
    
    public int value() {
        return _value;
    }
    
    private int _value;
};
