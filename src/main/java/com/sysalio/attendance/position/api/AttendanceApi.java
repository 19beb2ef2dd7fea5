/*
 * Declares the attendance service operations: initialising attendance, checking in, checking a
 * position, uploading pictures, fetching one log by id, and querying logs and work classes.
 */
package com.sysalio.attendance.position.api;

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

/**
 * WSData wraps one result and WSListData wraps a list. uploadPic accepts any number of
 * arguments, including none.
 */
public interface AttendanceApi {

    /**
     * Each call takes a request bean from bean.param and returns a response bean from
     * bean.response, except getAttLog and uploadPic, which take strings.
     */
    WSData<AttInitResponse> initAttendance(AttInitRequest request);
    WSData<CheckInResponse> checkIn(CheckInRequest request);
    /**
     * Looks up a single log by its id string.
     */
    WSData<AttLogResponse> getAttLog(String id);
    WSData<CheckPositionResponse> checkPosition(CheckPositionRequest request);
    WSListData<String> uploadPic(String... params);
    WSListData<AttLogResponse> queryAttLogs(QueryAttLogRequest request);
    /**
     * Returns every work class matching the request as a list wrapper.
     */
    WSListData<WorkClassResponse> queryWorkClasses(QueryWorkClassRequest request);
}
