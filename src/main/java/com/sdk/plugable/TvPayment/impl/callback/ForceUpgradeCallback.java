package com.sdk.plugable.TvPayment.impl.callback;

/**
 * 强制升级界面回调
 * 
 */
public interface ForceUpgradeCallback {
	/**
	 * 取消按钮事件
	 */
	public void onCancel();

	/**
	 * 下载按钮事件
	 */
	public void onDownload();
}
