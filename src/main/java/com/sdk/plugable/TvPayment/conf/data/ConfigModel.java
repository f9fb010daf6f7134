package com.sdk.plugable.TvPayment.conf.data;

/**
 * SDK的版本参数
 */
public class ConfigModel {

	// sdk动态版本号
	public String sdkVersion;

	// sdk静态版本扩展号
	public String sdkStaticVersion;

}
