/*
 * Holds the employee id and both bounds as plain strings; nothing here checks their format or
 * order, so callers pass them ready-made, as DateUtils with DATE_FORMAT produces them.
 */
package com.sysalio.attendance.position.bean.param;

/**
 * Work classes of one employee from startDate to endDate, both "yyyy-MM-dd".
 */
public class QueryWorkClassRequest {
    private String employeeId;
    private String startDate;
    private String endDate;

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
