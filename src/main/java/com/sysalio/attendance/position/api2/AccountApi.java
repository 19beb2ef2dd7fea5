package com.sysalio.attendance.position.api2;

import com.sysalio.attendance.position.bean.manager.WSData;
import com.sysalio.attendance.position.bean.param.BindDeviceRequest;
import com.sysalio.attendance.position.bean.param.ChangePasswordRequest;
import com.sysalio.attendance.position.bean.response.CloudUser;

/**
 * 账号相关接口
 */
public interface AccountApi {

    /**
     * 获取账号信息
     */
    WSData<CloudUser> getCloudUser(String id);

    /**
     * 绑定设备
     */
    WSData<CloudUser> bindDevice(BindDeviceRequest bindDeviceRequest);

    /**
     * 修改密码
     */
    WSData<String> changePassword(ChangePasswordRequest changePasswordRequest);
}
