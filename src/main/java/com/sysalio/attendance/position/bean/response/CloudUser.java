/*
 * Maps a cloud user profile to the xUtils table CloudUser, with one annotated column per public
 * field, and also serves as the payload ApiClient returns from bindDevice and getCloudUser. Every
 * value, BirthDate included, is stored as a string with no parsing or checks.
 */
package com.sysalio.attendance.position.bean.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CloudUser")
public class CloudUser {

    @Column(name = "BirthDate")
    public String BirthDate;
    @Column(name = "ChineseName")
    public String ChineseName;
    @Column(name = "CompanyId")
    public String CompanyId;
    @Column(name = "CompanyName")
    public String CompanyName;
    @Column(name = "EmployeeCode")
    public String EmployeeCode;
    /**
     * isId marks EmployeeId as the table's id column, so stored rows are keyed by the employee id.
     */
    @Column(name = "EmployeeId", isId = true)
    public String EmployeeId;
    @Column(name = "MobilePhone")
    public String MobilePhone;
    @Column(name = "SextyType")
    public String SextyType;

    /**
     * An explicit no-argument constructor, so the database layer and deserializers can create an
     * empty instance and then fill its fields.
     */
    public CloudUser() {

    }

    public String getBirthDate() {
        return BirthDate;
    }

    public String getChineseName() {
        return ChineseName;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getSextyType() {
        return SextyType;
    }

    public void setBirthDate(String BirthDate) {
        this.BirthDate = BirthDate;
    }

    public void setChineseName(String ChineseName) {
        this.ChineseName = ChineseName;
    }

    public void setCompanyId(String CompanyId) {
        this.CompanyId = CompanyId;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public void setEmployeeCode(String EmployeeCode) {
        this.EmployeeCode = EmployeeCode;
    }

    public void setEmployeeId(String EmployeeId) {
        this.EmployeeId = EmployeeId;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public void setSextyType(String SextyType) {
        this.SextyType = SextyType;
    }

}
