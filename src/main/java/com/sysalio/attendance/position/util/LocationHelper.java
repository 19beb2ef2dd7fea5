/*
 * Wraps one Baidu LocationClient per instance, configured at construction with a lazily built
 * default option. Callers register listeners, then call start; results arrive through those
 * listeners. setOption stops a running client before applying the new option and does not restart
 * it, so start must be called again afterwards. start and stop share a lock object and only act
 * when the client's started state calls for it.
 */
package com.sysalio.attendance.position.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

	private LocationClient client = null;
	/**
	 * Holds only what setOption stored; stays null until then, even though the client is running
	 * with the default option.
	 */
	private LocationClientOption option;
	private LocationClientOption defaultOption;
	private Object lock = new Object();

	public LocationHelper(Context ctx) {
		synchronized (lock) {
			if (client == null) {
				client = new LocationClient(ctx);
				client.setLocOption(getDefaultOption());
			}
		}
	}

	public LocationClientOption getOption() {
		return option;
	}

	public boolean addListener(BDLocationListener listener) {
		boolean flag = false;
		if (listener != null) {
			client.registerLocationListener(listener);
			flag = true;
		}
		return flag;
	}
	
	public boolean setOption(LocationClientOption option) {
		boolean flag = false;
		if (option != null) {
			// A running client is stopped before the new option is applied; the caller must call
			// start to resume.
			if (client.isStarted()) {
				client.stop();
			}
			this.option = option;
			client.setLocOption(option);
			flag = true;
		}
		return flag;
	}

	public LocationClientOption getDefaultOption() {
		// Built once and reused, so every call returns the same object, and changes a caller makes
		// to it stay in it.
		if (defaultOption == null) {
			defaultOption = new LocationClientOption();
			defaultOption
					.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			defaultOption.setCoorType("bd09ll");
			// Requests a location every 5000 ms, in bd09ll coordinates, with address, description
			// and nearby POI list included.
			defaultOption.setScanSpan(5000);
			defaultOption.setIsNeedAddress(true);
			defaultOption.setIsNeedLocationDescribe(true);
			defaultOption.setNeedDeviceDirect(false);
			defaultOption.setLocationNotify(false);
			defaultOption.setIgnoreKillProcess(true);
			defaultOption.setIsNeedLocationDescribe(true);
			defaultOption.setIsNeedLocationPoiList(true);
			defaultOption.SetIgnoreCacheException(false);
			defaultOption.setIsNeedAltitude(false);
		}
		return defaultOption;
	}

	public void removeListener(BDLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	public void start() {
		synchronized (lock) {
			if (client != null && !client.isStarted()) {
				client.start();
			}
		}
	}

	public void stop() {
		synchronized (lock) {
			if (client != null && client.isStarted()) {
				client.stop();
			}
		}
	}

}
