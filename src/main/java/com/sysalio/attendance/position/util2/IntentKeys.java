/*
 * String keys for Intent extras (type, id and data) and one action string named for login state.
 */
package com.sysalio.attendance.position.util2;

public class IntentKeys {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DATA = "data";
    public static final String ACTION_LOGIN_STATE = "com.sysalio.attendance.login.state.action";
}
