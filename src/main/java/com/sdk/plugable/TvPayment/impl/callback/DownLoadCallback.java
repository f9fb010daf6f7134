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
	 * @param upgradeInfo
	 * @param progress
	 */
	public void downloadResult(UpgradeInfo upgradeInfo, int progress);

	/**
	 * 下载成功
	 */
	public void downloadSuccess();

	/**
	 * 下载失败
	 */
	public void downloadFailed();

}
