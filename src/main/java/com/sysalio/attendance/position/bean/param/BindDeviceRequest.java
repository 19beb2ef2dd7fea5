package com.sysalio.attendance.position.bean.param;

import java.io.Serializable;

/**
 * Serializable request that carries an employee id plus the device IMEI and MAC. CheckInRequest
 * and CheckPositionRequest extend it, so both of them carry these three values as well.
 */
public class BindDeviceRequest implements Serializable {

    private String employeeId;
    /**
     * 设备号
     */
    private String IMEI;
    /**
     * MAC地址
     */
    private String MAC;

    public String getEmployeeId() {
        return employeeId;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getMAC() {
        return MAC;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }
}
