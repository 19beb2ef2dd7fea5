/*
 * Implements the api2 version interface with a single call. It POSTs a VersionRequest to
 * App/CheckVersion and reads the reply as WSData of VersionResponse.
 */
package com.sysalio.attendance.position.service;

import com.google.gson.reflect.TypeToken;
import com.sysalio.attendance.position.bean.manager.WSData;
import com.sysalio.attendance.position.bean.param.VersionRequest;
import com.sysalio.attendance.position.bean.response.VersionResponse;
import com.sysalio.attendance.position.http.ApiClient;
import com.sysalio.attendance.position.http.ApiRequest;

public class VersionApi extends ApiClient implements com.sysalio.attendance.position.api2.VersionApi {
    @Override
    public WSData<VersionResponse> checkVersion(VersionRequest request) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addSegmentPath("App/CheckVersion");
        // Of the API calls, only this request turns authentication off. Every other call keeps
        // the default.
        apiRequest.setAuthRequired(false);
        // The auth flag is set before post, so it is already on the request when post sends it.
        apiRequest.setBody(request);
        return super.post(apiRequest, new TypeToken<WSData<VersionResponse>>() {
        });
    }
}
