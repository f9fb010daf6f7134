package com.sdk.plugable.TvPayment.conf.data;

/**
 * SDKServer的接口配置文件
 */
public class InterfaceUrl {

	// 认证接口
	public static final String SDKSERVER_AUTHPERMISSION = "/OneServer/sdk/authPermission";

	// 登录接口
	public static final String SDKSERVER_LOGIN = "/OneServer/sdk/login";

	// 创建订单接口
	public static final String SDKSERVER_ORDER= "/OneServer/sdk/order";
	
	// 查询订单接口
	public static final String SDKSERVER_QUERYORDER= "/OneServer/sdk/queryOrder";
	
	// 上报接口
	public static final String SDKSERVER_STATISTICS="/OneServer/sdk/statistics";
}
