/*
 * Holds what a check-in returns: the state code, the attendance time as text and the record Id,
 * with plain accessors; AttendanceApi.checkIn yields it, or null on a failed result.
 */
package com.sysalio.attendance.position.bean.response;

import java.io.Serializable;

public class CheckInResponse implements Serializable {

    private int AttState;
    private String AttTime;
    private String Id;

    public int getAttState() {
        return AttState;
    }

    public String getAttTime() {
        return AttTime;
    }

    public String getId() {
        return Id;
    }

    public void setAttState(int AttState) {
        this.AttState = AttState;
    }

    public void setAttTime(String AttTime) {
        this.AttTime = AttTime;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

}
