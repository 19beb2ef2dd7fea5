/*
 * Runs the app version check. checkVersion asks the lazily created version service and lets
 * BaseApi.checkResult handle a failed reply with a toast or a login redirect. It returns the
 * VersionResponse payload, or null when the reply is not RESULT_OK.
 */
package com.sysalio.attendance.position.remote;

import android.content.Context;

import com.sysalio.attendance.position.bean.manager.WSData;
import com.sysalio.attendance.position.bean.param.VersionRequest;
import com.sysalio.attendance.position.bean.response.VersionResponse;

public class DataStore extends BaseApi {

	private com.sysalio.attendance.position.api2.VersionApi versionApi;

	public DataStore(Context context){
		super(context);
	}

	public com.sysalio.attendance.position.api2.VersionApi getApi(){
		if(null == this.versionApi)
			this.versionApi = new com.sysalio.attendance.position.service.VersionApi();
		return this.versionApi;
	}

	public VersionResponse checkVersion(VersionRequest request) {
		VersionResponse result = null;
		WSData<VersionResponse> body = getApi().checkVersion(request);
		if (super.checkResult(body)) {
			result = body.getData();
		}
		return result;
	}
	
}
