/*
 * Saves and restores the login token and the account credentials in two private SharedPreferences
 * files, "ClientToken" and "account". Each load method fills the object it is given, or a new one
 * when given null, reading the same keys its save method writes; a key that was never saved comes
 * back as null or 0. The save methods write synchronously with commit, so a load issued right
 * after a save sees the new values.
 */
package com.sysalio.attendance.position.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysalio.attendance.position.bean.ClientToken;
import com.sysalio.attendance.position.bean.param.AuthParam;

import java.util.Date;

public class PrefsStore {
	/**
	 * 从SharedPreference获取ClientToken
	 * 
	 * @param context
	 * @param clientToken
	 * @return
	 */
	public static ClientToken loadClientToken(final Context context, ClientToken clientToken) {
		// Passing an existing token updates it in place; every field is overwritten, including
		// with defaults for keys not yet saved.
		if (clientToken == null) {
			clientToken = new ClientToken();
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences("ClientToken", Context.MODE_PRIVATE);
		clientToken.setAccess_token(sharedPreferences.getString("access_token", null));
		clientToken.setToken_type(sharedPreferences.getString("token_type", null));
		clientToken.setExpires_in(sharedPreferences.getLong("expires_in", 0L));
		clientToken.setRefresh_token(sharedPreferences.getString("refresh_token", null));
		clientToken.setEmployeeId(sharedPreferences.getString("employeeId", null));
		// With no saved time this becomes new Date(0), the start of the epoch, not null.
		clientToken.setUpdateTime(new Date(sharedPreferences.getLong("updateTime", 0L)));
		clientToken.setCode(sharedPreferences.getInt("code", 0));
		return clientToken;
	}
	
	/**
	 * 从SharedPreference获取AuthParam
	 * 
	 * @param context
	 * @param authParam
	 * @return
	 */
	public static AuthParam loadAuthParam(final Context context, AuthParam authParam) {
		if (authParam == null) {
			authParam = new AuthParam();
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
		authParam.setUserName(sharedPreferences.getString("UserName", null));
		authParam.setPassword(sharedPreferences.getString("Password", null));
		return authParam;
	}

	/**
	 * 将用户标识信息保存到SharedPreferences
	 * 
	 * @param ctx
	 * @param clientToken
	 */
	public static void saveClientToken(final Context ctx, final ClientToken clientToken) {
		// The key names here must stay identical to those in loadClientToken, or saved values will
		// load as defaults.
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("ClientToken", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("access_token", clientToken.getAccess_token());
		editor.putString("token_type", clientToken.getToken_type());
		editor.putLong("expires_in", clientToken.getExpires_in());
		editor.putString("refresh_token", clientToken.getRefresh_token());
		editor.putString("employeeId", clientToken.getEmployeeId());
		// getUpdateTime must not be null, because its millisecond value is read directly.
		editor.putLong("updateTime", clientToken.getUpdateTime().getTime());
		editor.putInt("code", clientToken.getCode());
		// commit writes to storage before returning, unlike apply.
		editor.commit();
	}
	
	/**
	 * 将用户登录账户信息保存到SharedPreferences
	 * 
	 * @param ctx
	 * @param authParam
	 */
	public static void saveAuthParam(final Context ctx, final AuthParam authParam) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("account", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("UserName", authParam.getUserName());
		editor.putString("Password", authParam.getPassword());
		editor.commit();
	}
}
