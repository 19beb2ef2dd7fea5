/*
 * Declares account calls, which fetch a user by id, bind a device and change a password, each
 * returning its result wrapped in WSData.
 */
package com.sysalio.attendance.position.api;

import com.sysalio.attendance.position.bean.manager.WSData;
import com.sysalio.attendance.position.bean.param.BindDeviceRequest;
import com.sysalio.attendance.position.bean.param.ChangePasswordRequest;
import com.sysalio.attendance.position.bean.response.CloudUser;

public interface AccountApi {
    WSData<CloudUser> getCloudUser(String id);
    WSData<CloudUser> bindDevice(BindDeviceRequest request);
    WSData<String> changePassword(ChangePasswordRequest request);
}
