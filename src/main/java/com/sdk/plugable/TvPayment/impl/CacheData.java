package com.sdk.plugable.TvPayment.impl;

import com.elrotec.plugable.api.standard.ISafeLogger;

/**
 * @description   缓存数据--记录临时静态数据
 */
public class CacheData {

	
	// 用户购买后是否展示购买成功界面
	private static int  showPaySuccess = 0;

	// 安全日志插件
	private static ISafeLogger safeLogger = null;

	/**
	 * @return the safeLogger
	 */
	public static ISafeLogger getSafeLogger() {
		// Stays null until setSafeLogger is called, so callers must handle a null logger.
		return safeLogger;
	}

	/**
	 * @param safeLogger the safeLogger to set
	 */
	public static void setSafeLogger(ISafeLogger safeLogger) {
		CacheData.safeLogger = safeLogger;
	}

	/**
	 * @return the showPaySuccess
	 */
	public static int getShowPaySuccess() {
		return showPaySuccess;
	}

	/**
	 * @param showPaySuccess the showPaySuccess to set
	 */
	public static void setShowPaySuccess(int showPaySuccess) {
		// Static, so the value is shared by every caller in the process and starts at 0.
		CacheData.showPaySuccess = showPaySuccess;
	}
	
	
}
