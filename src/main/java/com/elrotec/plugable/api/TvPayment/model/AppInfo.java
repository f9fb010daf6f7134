/*
 * Mutable holder for the app identity passed to IServiceTvPayment.Init: an id, a key, an Android
 * Context and an int version-check status, each with a getter and setter.
 */
package com.elrotec.plugable.api.TvPayment.model;

import android.content.Context;

public class AppInfo {
	@Deprecated
	public static final int VERSION_CHECK_LEVEL_STRICT = 0;
	@Deprecated
	public static final int VERSION_CHECK_LEVEL_NORMAL = 1;
	private String appId;
	private String appKey;
	
	/**
	 * ctx is public and also reachable through getCtx and setCtx, so both paths read and write the
	 * same field.
	 */
	public Context ctx;
	
	private int versionCheckStatus;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	
	public int getVersionCheckStatus() {
		return versionCheckStatus;
	}

	public void setVersionCheckStatus(int versionCheckStatus) {
		this.versionCheckStatus = versionCheckStatus;
	}
	
	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public Context getCtx() {
		return ctx;
	}

	@Override
	public String toString() {
		return "AppInfo [ctx="+ctx+", appId=" + appId + ", appKey=" + appKey+",versionCheckStatus="+versionCheckStatus+"]";
	}
}
