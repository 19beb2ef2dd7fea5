/*
 * Declares the single version check, which sends a VersionRequest and returns a VersionResponse
 * wrapped in WSData.
 */
package com.sysalio.attendance.position.api;

import com.sysalio.attendance.position.bean.manager.WSData;
import com.sysalio.attendance.position.bean.param.VersionRequest;
import com.sysalio.attendance.position.bean.response.VersionResponse;

public interface VersionApi {
    WSData<VersionResponse> checkVersion(VersionRequest request);
}
