/*
 * Write-only holder of device and build details, read only by field-wise serialization.
 */
package com.sysalio.attendance.position.bean.param;

/**
 * Version check: the device and the installed version.
 */
public class VersionRequest {
    /**
     * DeviceUtils.getImei and getMac return null when the value cannot be read, so filled from
     * there these two may stay null.
     */
    private String IMEI;
    private String MAC;
    private String platform;
    /**
     * DeviceUtils.getVersionName gives "" when the package is not found.
     */
    private String version;
    private String channel;
    private String model;

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
