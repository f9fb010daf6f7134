package com.sdk.plugable.TvPayment.impl.callback;

import com.elrotec.plugable.api.ability.upgrade.UpgradeInfo;

/**
 * apk下载回调
 * 
 */
public interface DownLoadCallback {

	/**
	 * 开始下载
	 */
	public void downloadStart();

	/**
	 * 下载过程中监听进度
	 * 
	 * @param obj
	 * @param progress
	 */
	public void downloadResult(UpgradeInfo obj, int progress);

	/**
	 * 下载成功
	 */
	public void downloadSuccess();

	/**
	 * 下载失败
	 */
	public void downloadFailed();

}
