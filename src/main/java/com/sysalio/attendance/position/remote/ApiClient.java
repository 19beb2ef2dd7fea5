/*
 * Wraps the account service calls (password change, device binding, user lookup) so that each
 * reply goes through BaseApi.checkResult and only the useful part is handed back. Each call runs
 * on the caller's thread, and only checkResult's toasts are posted to the main thread.
 */
package com.sysalio.attendance.position.remote;

import android.content.Context;

import com.sysalio.attendance.position.bean.manager.WSData;
import com.sysalio.attendance.position.bean.param.BindDeviceRequest;
import com.sysalio.attendance.position.bean.param.ChangePasswordRequest;
import com.sysalio.attendance.position.bean.response.CloudUser;

public class ApiClient extends BaseApi {

	private com.sysalio.attendance.position.api2.AccountApi userApi;

	public ApiClient(Context context){
		super(context);
	}

	/**
	 * Returns the reply code when checkResult accepts it, and 0 otherwise.
	 */
	public int changePassword(ChangePasswordRequest param) {
		int result = 0;
		WSData<String> body = getApi().changePassword(param);
		if (super.checkResult(body)) {
			result = body.getCode();
		}
		return result;
	}

	public com.sysalio.attendance.position.api2.AccountApi getApi(){
		// Created on first use and reused afterwards.
		if(null == this.userApi)
			this.userApi = new com.sysalio.attendance.position.service.AccountApi();
		return this.userApi;
	}

	public CloudUser bindDevice(BindDeviceRequest request) {
		CloudUser result = null;
		WSData<CloudUser> body = getApi().bindDevice(request);
		if (super.checkResult(body)) {
			result = body.getData();
		}
		return result;
	}

	public CloudUser getCloudUser(String employeeId) {
		CloudUser result = null;
		WSData<CloudUser> body = getApi().getCloudUser(employeeId);
		if (super.checkResult(body)) {
			result = body.getData();
		}
		return result;
	}
	
}
