/*
 * Plain holder for one stored account row: the tid, key_index, key_tid and dt columns that
 * BestPayDao writes and reads back, with a getter and setter per field and no checks.
 */
package com.galtaria.db;

import java.util.Date;

public class AccountInfo {
    private String tid;
    private String key_index;
    private String key_tid;
    /**
     * BestPayDao stores this as epoch milliseconds and rebuilds it with new Date(long).
     */
    private Date dt;
    public String getTid() {
        return tid;
    }
    public void setTid(String tid) {
        this.tid = tid;
    }
    public String getKey_index() {
        return key_index;
    }
    public String getKey_tid() {
        return key_tid;
    }
    public void setKey_tid(String key_tid) {
        this.key_tid = key_tid;
    }
    public void setKey_index(String key_index) {
        this.key_index = key_index;
    }
    public Date getDt() {
        return dt;
    }
    public void setDt(Date dt) {
        this.dt = dt;
    }
    
}
