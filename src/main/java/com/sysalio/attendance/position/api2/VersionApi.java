/*
 * Declares one version check call that sends a VersionRequest and returns a VersionResponse inside
 * a WSData envelope.
 */
package com.sysalio.attendance.position.api2;

import com.sysalio.attendance.position.bean.manager.WSData;
import com.sysalio.attendance.position.bean.param.VersionRequest;
import com.sysalio.attendance.position.bean.response.VersionResponse;

public interface VersionApi {
    WSData<VersionResponse> checkVersion(VersionRequest versionRequest);
}
