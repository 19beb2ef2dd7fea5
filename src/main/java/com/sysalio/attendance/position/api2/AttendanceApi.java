/*
 * Declares the attendance calls the app makes to its server. Each call takes a request bean or an
 * id and returns a WSData envelope, or a WSListData when the payload is a list, and the caller
 * reads getCode(), getMessage() and getData() from it.
 */
package com.sysalio.attendance.position.api2;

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

public interface AttendanceApi {
    /**
     * Accepts any number of string arguments, including none, and returns its results as a
     * WSListData whose getData() is a List of strings.
     */
    WSListData<String> uploadPic(String... params);

    /**
     * 初始化人员参数
     */
    WSData<AttInitResponse> attInit(AttInitRequest initRequest);

    /**
     * 查询打卡记录
     */
    WSListData<AttLogResponse> queryAttLogs(QueryAttLogRequest queryLogRequest);

    /**
     * 查询单个考勤记录信息详情
     */
    WSData<AttLogResponse> getAttLog(String logId);

    /**
     * getData() on the result is a List of WorkClassResponse; it stays null if the reply carried
     * no list.
     */
    WSListData<WorkClassResponse> queryWorkClasses(QueryWorkClassRequest queryClassRequest);

    /**
     * 查询所在位置信息
     */
    WSData<CheckPositionResponse> checkPosition(CheckPositionRequest positionRequest);

    /**
     * CheckInRequest extends BindDeviceRequest, so the employee id, IMEI and MAC are sent together
     * with the area, coordinates and pictures.
     */
    WSData<CheckInResponse> checkIn(CheckInRequest checkInRequest);
}
