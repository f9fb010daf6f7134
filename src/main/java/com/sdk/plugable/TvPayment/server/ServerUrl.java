/*
 * Keeps the portal host, ports and request mode in shared static state and builds the portal base
 * URL from them. The setters ignore empty values, so earlier settings stay in place.
 */
package com.sdk.plugable.TvPayment.server;

import com.sdk.plugable.TvPayment.conf.PaymentTools;

public class ServerUrl {
	private static String portalOneAddr = "";
	private static String portalOnePort = "";
	private static String portalOneHttpsPort = "";
	private static String isHttps = "";
	
	public static void setPortalONEAddr(String addr) {
		if (!PaymentTools.isEmptyStr(addr)) {
			portalOneAddr = addr;
		}
	}
	
	public static void setPortalONEHttpPort(String port) {
		if (!PaymentTools.isEmptyStr(port)) {
			portalOnePort = port;
		}
	}
	
	public static void setPortalONEHttpsPort (String httpsPort){
		if (!PaymentTools.isEmptyStr(httpsPort)) {
			portalOneHttpsPort = httpsPort;
		}
	}
	public static void setRequestModel(String model){
		if (!PaymentTools.isEmptyStr(model)) {
			isHttps = model;
		}
	}

	public static String getPortalONEHttpAddr() {
		if ("0".equals(isHttps.trim())) {
			return PaymentTools.isEmptyStr(portalOnePort) ? "http://" + portalOneAddr : "http://" + portalOneAddr + ":"
					+ portalOnePort;
		} else {
			return PaymentTools.isEmptyStr(portalOneHttpsPort) ? "https://" + portalOneAddr : "https://" + portalOneAddr
					+ ":" + portalOneHttpsPort;
		}
	}
}
