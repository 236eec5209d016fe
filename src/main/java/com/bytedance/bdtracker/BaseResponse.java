/*
 * Status shared by parsed answers; only state 1 is OK, so a state absent from the JSON (0) fails.
 */
package com.bytedance.bdtracker;

public class BaseResponse {

    private int state;
    private String msg;

    public boolean isStateOK() {
        return state == 1;
    }

    public String getMsg() {
        return msg;
    }
}
