/*
 * Implements the api2 attendance interface over ApiClient, with one method per endpoint:
 * initialisation, check-in, position check, single log lookup, log and work-class queries, and
 * picture upload. Each call builds a new ApiRequest with a fixed path. Request beans go as a POST
 * body, getAttLog puts its id in the path and uses GET, and uploadPic goes through uploadFile.
 * Single results come back in WSData and the two queries and the upload in WSListData; each call's
 * TypeToken names that wrapper and its payload type for parsing.
 */
package com.sysalio.attendance.position.service;

import com.google.gson.reflect.TypeToken;
import com.sysalio.attendance.position.bean.manager.WSData;
import com.sysalio.attendance.position.bean.manager.WSListData;
import com.sysalio.attendance.position.bean.param.AttInitRequest;
import com.sysalio.attendance.position.bean.param.CheckInRequest;
import com.sysalio.attendance.position.bean.param.CheckPositionRequest;
import com.sysalio.attendance.position.bean.param.QueryAttLogRequest;
import com.sysalio.attendance.position.bean.param.QueryWorkClassRequest;
import com.sysalio.attendance.position.bean.response.AttInitResponse;
import com.sysalio.attendance.position.bean.response.AttLogResponse;
import com.sysalio.attendance.position.bean.response.CheckInResponse;
import com.sysalio.attendance.position.bean.response.CheckPositionResponse;
import com.sysalio.attendance.position.bean.response.WorkClassResponse;
import com.sysalio.attendance.position.http.ApiClient;
import com.sysalio.attendance.position.http.ApiRequest;

public class AttendanceApi extends ApiClient implements com.sysalio.attendance.position.api2.AttendanceApi {
    @Override
    public WSData<AttInitResponse> attInit(AttInitRequest request) {
        ApiRequest apiRequest = new ApiRequest();
        // Each call starts from a new ApiRequest, so no path or body carries over between calls.
        apiRequest.addSegmentPath("Att/AttInit");
        apiRequest.setBody(request);
        return super.post(apiRequest, new TypeToken<WSData<AttInitResponse>>() {
        });
    }

    @Override
    public WSData<CheckInResponse> checkIn(CheckInRequest request) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addSegmentPath("Att/CheckIn");
        apiRequest.setBody(request);
        // The reply is parsed as a single CheckInResponse wrapped in WSData.
        return super.post(apiRequest, new TypeToken<WSData<CheckInResponse>>() {
        });
    }

    @Override
    public WSData<CheckPositionResponse> checkPosition(CheckPositionRequest request) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addSegmentPath("Att/CheckPosition");
        apiRequest.setBody(request);
        return super.post(apiRequest, new TypeToken<WSData<CheckPositionResponse>>() {
        });
    }

    @Override
    public WSData<AttLogResponse> getAttLog(String id) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addSegmentPath("Att/GetAttLog");
        apiRequest.addSegment(id);
        return super.get(apiRequest, new TypeToken<WSData<AttLogResponse>>() {
        });
    }

    @Override
    public WSListData<AttLogResponse> queryAttLogs(QueryAttLogRequest request) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addSegmentPath("Att/QueryAttLogs");
        apiRequest.setBody(request);
        return super.post(apiRequest, new TypeToken<WSListData<AttLogResponse>>() {
        });
    }

    @Override
    public WSListData<WorkClassResponse> queryWorkClasses(QueryWorkClassRequest request) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addSegmentPath("Att/QueryWorkClass");
        apiRequest.setBody(request);
        // The TypeToken names WSListData of WorkClassResponse, so the reply is read as a list of
        // work classes.
        return super.post(apiRequest, new TypeToken<WSListData<WorkClassResponse>>() {
        });
    }

    @Override
    public WSListData<String> uploadPic(String... params) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addSegmentPath("Upload/MultipartPic");
        // params[0] serves both as a path segment and, along with every other entry, as the
        // upload argument. An empty array throws ArrayIndexOutOfBoundsException before any request
        // is built.
        apiRequest.addSegment(params[0]);
        // The reply is parsed as a list of strings in WSListData; for example, params {a, b} gives
        // a path ending in segment a and passes both a and b to uploadFile.
        return super.uploadFile(apiRequest, new TypeToken<WSListData<String>>() {
        }, params);
    }
}
