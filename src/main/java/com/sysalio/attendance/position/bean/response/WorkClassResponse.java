/*
 * Holds one work shift entry: the shift name, its date and the on-duty and off-duty times, all
 * kept as unparsed strings with plain accessors. AttendanceApi.queryWorkClasses returns a list of
 * these, and unlike most sibling responses it is not Serializable.
 */
package com.sysalio.attendance.position.bean.response;

public class WorkClassResponse {

    private String OffDutyTime;
    private String OnDutyTime;
    private String WorkClassName;
    private String WorkDate;

    public String getOffDutyTime() {
        return OffDutyTime;
    }

    public String getOnDutyTime() {
        return OnDutyTime;
    }

    public String getWorkClassName() {
        return WorkClassName;
    }

    public String getWorkDate() {
        return WorkDate;
    }

    public void setOffDutyTime(String OffDutyTime) {
        this.OffDutyTime = OffDutyTime;
    }

    public void setOnDutyTime(String OnDutyTime) {
        this.OnDutyTime = OnDutyTime;
    }

    public void setWorkClassName(String WorkClassName) {
        this.WorkClassName = WorkClassName;
    }

    public void setWorkDate(String WorkDate) {
        this.WorkDate = WorkDate;
    }

}
