package com.sysalio.attendance.position.bean.param;

/**
 * Filter for querying attendance logs, made of an employee id and a date. attDate is a plain
 * string, and no format check is made on it here.
 */
public class QueryAttLogRequest {

	/**
	 * 员工id
	 */
	private String employeeId;
	private String attDate;

	public String getAttDate() {
		return attDate;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setAttDate(String attDate) {
		this.attDate = attDate;
	}
	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}
}
