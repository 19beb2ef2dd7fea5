/*
 * Describes one attendance log record: who clocked in (employee, company, device IMEI), where
 * (coordinates, address, place name, area, distance), when (attendance and creation times as
 * strings), its state and type codes, attached pictures and free-text reason and remark. It holds
 * data only: AttendanceApi.getAttLog returns one and queryAttLogs returns a list of them. No field
 * is validated or derived from another, so Distance is whatever value was stored, not computed
 * here from Latitude and Longitude.
 */
package com.sysalio.attendance.position.bean.response;

import com.sysalio.attendance.position.bean.AttPicValue;

import java.io.Serializable;
import java.util.List;

public class AttLogResponse implements Serializable {

    private String Address;
    private String AreaId;
    /**
     * Null until set; the setter keeps the caller's list reference, so later changes to that list
     * show through this object.
     */
    private List<AttPicValue> AttPics;
    /**
     * AttState and TypeId are bare int codes with 0 as the unset value, and their meanings are not
     * defined in this class.
     */
    private int AttState;
    /**
     * The times stay as strings, so any parsing or formatting is up to the caller.
     */
    private String AttTime;
    private String CompanyId;
    private String CreateTime;
    private double Distance;
    private String EmployeeId;
    private String IMEI;
    private String Id;
    /**
     * The coordinates read as 0.0 when never set.
     */
    private double Latitude;
    private double Longitude;
    private String PlaceName;
    private String Reason;
    private String Remark;
    private int TypeId;

    public String getAddress() {
        return Address;
    }

    public String getAreaId() {
        return AreaId;
    }

    public List<AttPicValue> getAttPics() {
        return AttPics;
    }

    public int getAttState() {
        return AttState;
    }

    public String getAttTime() {
        return AttTime;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public double getDistance() {
        return Distance;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getId() {
        return Id;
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

    public String getReason() {
        return Reason;
    }

    public String getRemark() {
        return Remark;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setAreaId(String AreaId) {
        this.AreaId = AreaId;
    }

    public void setAttPics(List<AttPicValue> AttPics) {
        this.AttPics = AttPics;
    }

    public void setAttState(int AttState) {
        this.AttState = AttState;
    }

    public void setAttTime(String AttTime) {
        this.AttTime = AttTime;
    }

    public void setCompanyId(String CompanyId) {
        this.CompanyId = CompanyId;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
    
    public void setDistance(double Distance) {
        this.Distance = Distance;
    }

    public void setEmployeeId(String EmployeeId) {
        this.EmployeeId = EmployeeId;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public void setPlaceName(String PlaceName) {
        this.PlaceName = PlaceName;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setTypeId(int TypeId) {
        this.TypeId = TypeId;
    }

}
