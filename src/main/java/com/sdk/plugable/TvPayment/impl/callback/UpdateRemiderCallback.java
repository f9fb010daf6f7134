package com.sdk.plugable.TvPayment.impl.callback;

/**
 * 升级提示界面回调
 * 
 */
public interface UpdateRemiderCallback {
	/**
	 * 下载按钮事件
	 */
	public void onDownload();

	/**
	 * 关闭按钮事件
	 */
	public void onClose();

	/**
	 * 取消按钮事件
	 */
	public void onCancel();
}
