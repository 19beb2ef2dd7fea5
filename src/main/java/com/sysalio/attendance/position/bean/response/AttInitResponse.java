/*
 * Bundles the result of an attendance init call: a chosen AreaId, the lists of areas and
 * attendance types, two attendance counts, a punch type and the server time as text. Each accessor
 * only reads or stores its field, and AttendanceApi.attInit hands this back inside a WSData
 * wrapper.
 */
package com.sysalio.attendance.position.bean.response;

import java.io.Serializable;
import java.util.List;

public class AttInitResponse implements Serializable {

    private String AreaId;
    /**
     * The list is stored as given, not copied, and stays null until set, so an empty list and an
     * unset one are different states.
     */
    private List<AreaResponse> Areas;
    private List<AttTypeResponse> AttTypes;
    /**
     * The counts and PunchType are ints that read as 0 when never set.
     */
    private int InvalidAttCount;
    private int PunchType;
    private String ServerTime;
    private int TotalAttCount;

    public String getAreaId() {
        return AreaId;
    }

    public List<AreaResponse> getAreas() {
        return Areas;
    }

    public List<AttTypeResponse> getAttTypes() {
        return AttTypes;
    }

    public int getInvalidAttCount() {
        return InvalidAttCount;
    }

    public int getPunchType() {
        return PunchType;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public int getTotalAttCount() {
        return TotalAttCount;
    }

    public void setAreaId(String AreaId) {
        this.AreaId = AreaId;
    }

    public void setAreas(List<AreaResponse> Areas) {
        this.Areas = Areas;
    }

    public void setAttTypes(List<AttTypeResponse> AttTypes) {
        this.AttTypes = AttTypes;
    }

    public void setInvalidAttCount(int InvalidAttCount) {
        this.InvalidAttCount = InvalidAttCount;
    }

    public void setPunchType(int PunchType) {
        this.PunchType = PunchType;
    }

    public void setServerTime(String ServerTime) {
        this.ServerTime = ServerTime;
    }

    public void setTotalAttCount(int TotalAttCount) {
        this.TotalAttCount = TotalAttCount;
    }

}
