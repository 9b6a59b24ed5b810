/*
 * Converts between String and UTF-8 bytes; both methods print the stack trace and return null when
 * the conversion throws, including on null input.
 */
package com.taldelor.api;

public class StringUtil {
    static public String toString(byte[] bytes) {
        String retstr = null;
        try {
            retstr = new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retstr;
    }
    
    static public byte[] getBytes(String str) {
        byte[] retbytes = null;
        try {
            retbytes = str.getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retbytes;
    }
}
