/*
 * Request body for changing an employee's password, pairing the id with the old and new password;
 * with no getters, it is read only by field-wise serialization.
 */
package com.sysalio.attendance.position.bean.param;

public class ChangePasswordRequest {
    private String employeeId;
    private String oldPassword;
    private String newPassword;

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
