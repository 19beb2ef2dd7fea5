package com.sysalio.attendance.position.bean.param;

/**
 * Position check payload that adds latitude, longitude, an area id and a type id to the inherited
 * employee and device fields. Unlike CheckInRequest, its field names are lower-case. Coordinates
 * that are never set stay 0.0, and typeId stays 0.
 */
public class CheckPositionRequest extends BindDeviceRequest{

    private double latitude;
    private double longitude;
    private String areaId;
    private int typeId;

    public String getAreaId() {
        return areaId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
