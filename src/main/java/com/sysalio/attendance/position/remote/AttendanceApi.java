/*
 * Fronts the attendance service: check-in setup, position checks, check-ins, log and shift queries
 * and picture uploads. Each method calls the lazily created service and passes the reply through
 * BaseApi.checkResult, which shows a toast or opens the login screen on failure. It then returns
 * either the payload or null. attInit is the exception and returns the full wrapper whatever the
 * result.
 */
package com.sysalio.attendance.position.remote;

import android.content.Context;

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

import java.util.List;

public class AttendanceApi extends BaseApi {

	private com.sysalio.attendance.position.api2.AttendanceApi attendanceApi;

	public AttendanceApi(Context context){
		super(context);
	}

	public com.sysalio.attendance.position.api2.AttendanceApi getApi(){
		if(null == this.attendanceApi)
			this.attendanceApi = new com.sysalio.attendance.position.service.AttendanceApi();
		return this.attendanceApi;
	}
	
	/**
	 * The empty if still matters, because checkResult runs for its toast and login redirect. The
	 * body is returned either way, so callers must read its code themselves.
	 */
	public WSData<AttInitResponse> attInit(AttInitRequest param) {
        WSData<AttInitResponse> body = getApi().attInit(param);
        if(super.checkResult(body)){
        }
        return body;
    }

    /**
     * Returns the whole wrapper on success and null otherwise, so callers must null-check it
     * before reading getData.
     */
    public WSData<CheckPositionResponse> checkPosition(CheckPositionRequest checkPositionRequest) {
        WSData<CheckPositionResponse> body = getApi().checkPosition(checkPositionRequest);
        if(!super.checkResult(body))
            return null;
        return body;
    }

    /**
     * A null return means either a failed result or a successful reply with no data, and the two
     * cannot be told apart here.
     */
    public AttLogResponse getAttLog(String attLogId) {
        WSData<AttLogResponse> body = getApi().getAttLog(attLogId);
        if (super.checkResult(body)) {
            return body.getData();
        }
        return null;
    }

    public CheckInResponse checkIn(CheckInRequest checkInRequest) {
        WSData<CheckInResponse> body = getApi().checkIn(checkInRequest);
        if (super.checkResult(body)) {
            return body.getData();
        }
        return null;
    }

    public List<AttLogResponse> queryAttLogs(QueryAttLogRequest request) {
        WSListData<AttLogResponse> body = getApi().queryAttLogs(request);
        if (super.checkResult(body)) {
            return body.getData();
        }
        return null;
    }

    public List<WorkClassResponse> queryWorkClasses(QueryWorkClassRequest request) {
        WSListData<WorkClassResponse> body = getApi().queryWorkClasses(request);
        if (super.checkResult(body)) {
            return body.getData();
        }
        return null;
    }

    /**
     * The varargs array goes to the service unchanged; the returned list is whatever the reply
     * carries, or null on failure.
     */
    public List<String> uploadPic(String... params) {
        WSListData<String> body = getApi().uploadPic(params);
        if (super.checkResult(body)) {
            return body.getData();
        }
        return null;
    }

}
