/*
 * Write-only holder with setters and no getters, so its private fields are read only by field-wise
 * serialization; latitude and longitude stay 0.0 when not set.
 */
package com.sysalio.attendance.position.bean.param;

/**
 * Attendance init: the employee and the current position.
 */
public class AttInitRequest {
    private String employeeId;
    private double latitude;
    private double longitude;

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
