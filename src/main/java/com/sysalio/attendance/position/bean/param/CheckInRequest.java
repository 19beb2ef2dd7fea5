package com.sysalio.attendance.position.bean.param;

import com.sysalio.attendance.position.bean.AttPicValue;

import java.io.Serializable;
import java.util.List;

/**
 * Check-in payload. It adds an area id, a place name, an int type, longitude and latitude, a
 * remark, an address and a list of attendance pictures to the employee and device fields inherited
 * from BindDeviceRequest. Coordinates that are never set stay 0.0, and TypeId stays 0.
 */
public class CheckInRequest extends BindDeviceRequest implements Serializable{
    /**
     * 打卡地点编号
     */
    private String AreaId;
    /**
     * 地点名称
     */
    private String PlaceName;
    /**
     * 类型
     */
    private int TypeId;
    /**
     * 经度
     */
    private double Longitude;
    /**
     * 备注
     */
    private String Remark;
    /**
     * 纬度
     */
    private double Latitude;
    /**
     * 考勤图片
     */
    private List<AttPicValue> AttPics;
    /**
     * 地址
     */
    private String Address;

    public String getAddress() {
        return Address;
    }

    public String getAreaId() {
        return AreaId;
    }

    public List<AttPicValue> getAttPics() {
        return AttPics;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public String getRemark() {
        return Remark;
    }
    public int getTypeId() {
        return TypeId;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list are
     * visible through getAttPics.
     */
    public void setAttPics(List<AttPicValue> attPics) {
        AttPics = attPics;
    }

    /**
     * No range check is made, so any double, including NaN, is stored as given.
     */
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }
}
