/*
 * Implements the api2 account interface on top of ApiClient. Each method builds a fresh ApiRequest
 * with a fixed path. Request beans are sent as a POST body, while getCloudUser appends its id as a
 * path segment and uses GET. The anonymous TypeToken passed with each call keeps the full generic
 * type, so the reply can be parsed into WSData of the expected payload.
 */
package com.sysalio.attendance.position.service;

import com.google.gson.reflect.TypeToken;
import com.sysalio.attendance.position.bean.manager.WSData;
import com.sysalio.attendance.position.bean.param.BindDeviceRequest;
import com.sysalio.attendance.position.bean.param.ChangePasswordRequest;
import com.sysalio.attendance.position.bean.response.CloudUser;
import com.sysalio.attendance.position.http.ApiClient;
import com.sysalio.attendance.position.http.ApiRequest;

public class AccountApi extends ApiClient implements com.sysalio.attendance.position.api2.AccountApi {
    @Override
    public WSData<CloudUser> bindDevice(BindDeviceRequest request) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addSegmentPath("App/BindDevice");
        apiRequest.setBody(request);
        // The trailing braces create an anonymous subclass; without them TypeToken cannot capture
        // the type argument, since its constructor is protected.
        return super.post(apiRequest, new TypeToken<WSData<CloudUser>>() {
        });
    }

    @Override
    public WSData<String> changePassword(ChangePasswordRequest request) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addSegmentPath("Account/ChangePassword");
        apiRequest.setBody(request);
        return super.post(apiRequest, new TypeToken<WSData<String>>() {
        });
    }

    @Override
    public WSData<CloudUser> getCloudUser(String id) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addSegmentPath("Account/GetEmployee");
        // The id is added as a further path segment after Account/GetEmployee, not as a body.
        apiRequest.addSegment(id);
        return super.get(apiRequest, new TypeToken<WSData<CloudUser>>() {
        });
    }
}
