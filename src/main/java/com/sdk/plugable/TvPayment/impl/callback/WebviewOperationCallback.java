package com.sdk.plugable.TvPayment.impl.callback;

/**
 * TVSDK界面WEBVIEW回调
 *
 */
public interface WebviewOperationCallback {
	
	/**
	 * 界面网络错误
	 */
	public void operationNetWorkError();
	
	
	/**
	 * 界面CLOSE事件
	 */
	public void operationCancel();
	
	/**
	 * 界面RELOAD事件
	 */
	public void operationUnLock();
	
	/**
	 * 界面支付或认证成功事件
	 */
	public void operationSuccess(String payResult, String sign,String signType);
}
