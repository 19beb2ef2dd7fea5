/*
 * Carries one attendance area as a plain bean: ids, name, description, a latitude/longitude point
 * and a range, each with a getter and setter and no checks or derived values. AttInitResponse
 * lists these and CheckPositionResponse holds one, and being Serializable it can go through Java
 * serialization.
 */
package com.sysalio.attendance.position.bean.response;

import java.io.Serializable;

public class AreaResponse implements Serializable {

    private String AreaDesc;
    private String AreaId;
    private String AreaName;
    private String CompanyId;
    /**
     * Latitude, Longitude and Range are primitives, so an unset value reads as 0.0, never null.
     */
    private double Latitude;
    private double Longitude;
    private double Range;

    public String getAreaDesc() {
        return AreaDesc;
    }

    public String getAreaId() {
        return AreaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getRange() {
        return Range;
    }

    public void setAreaDesc(String AreaDesc) {
        this.AreaDesc = AreaDesc;
    }

    public void setAreaId(String AreaId) {
        this.AreaId = AreaId;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public void setCompanyId(String CompanyId) {
        this.CompanyId = CompanyId;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public void setRange(double Range) {
        this.Range = Range;
    }

}
