package com.sysalio.attendance.position.bean.manager;

/**
 * Named result codes for WSData.getCode(): 200 ok, 201 special, 500 fail, and 401 for a failed
 * password check.
 */
public class WSDataState {
    public static final int RESULT_OK = 200;
    public static final int RESULT_SPECIAL = 201;
    public static final int RESULT_FAIL = 500;
    public static final int CHECK_PASSWORD_FAIL = 401;
}
