/*
 * Read-only record with no setters, so Id and Name are filled by reflection under exactly these
 * capitalised names.
 */
package com.sysalio.attendance.position.bean.response;

import java.io.Serializable;

/**
 * One clock-in type offered by the server, such as 1 for on duty.
 */
public class AttTypeResponse implements Serializable {

    private int Id;
    private String Name;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
