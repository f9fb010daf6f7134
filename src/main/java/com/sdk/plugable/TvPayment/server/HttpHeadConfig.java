/*
 * Builds the request headers that the payment SDK sends to its server. They come either as an XML
 * <head> fragment or as a map of x-prefixed header fields, built from static values shared by
 * every caller. The setters fill those values from SdkConfig overrides, from the set-top-box
 * config content provider, or from the network interfaces, and they must run before a builder, or
 * the headers carry empty strings. getCommonHead, getCommonHeadMap and getUniPayHead re-read
 * userId from SharePerfConfig on each call and overwrite the shared field. getInitHead and
 * getInitHeadMap use whatever setUserId last stored. The builders differ in which optional fields
 * they include.
 */
package com.sdk.plugable.TvPayment.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.sdk.plugable.TvPayment.conf.PaymentTools;
import com.sdk.plugable.TvPayment.conf.SDKChannelConfig;
import com.sdk.plugable.TvPayment.conf.SdkConfig;
import com.sdk.plugable.TvPayment.conf.data.SharePerfConfig;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class HttpHeadConfig {

	private static final String TAG = "HttpHeadConfig";// 日志TAG定义

    /**
     * userId
     */
    private static String userId = "";
    /**
     * carrierId
     */
    private static String carrierId = "";
    /**
     * mac 地址
     */
    private static String mac = "";
    /**
     * appid
     */
    private static String appid = "";
    /**
     * token
     */
    private static String token = "";
    /**
     * token过期时间
     */
    private static String tokenExpiredTime = "";

	
	/**
	 * 获取请求初始化的消息头信息
	 * @param strSign
	 * @param signType
	 * @return
	 */
	public static String getInitHead(String strSign , String signType ){
		// Element order is fixed: userId, an optional carrierId, appId, mac, both versions, an
		// optional token and tokenExpiredTime, and then sign and signType last.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<head>");
		
		buffer.append("<userId>" ).append(userId).append("</userId>");
		// carrierId, token and tokenExpiredTime are left out when empty, while userId, appId and
		// mac are always written, even as empty elements.
		if(!PaymentTools.isEmptyStr(carrierId)) {
			buffer.append("<carrierId>").append(carrierId).append("</carrierId>");
		}
		buffer.append("<appId>").append(appid).append("</appId>");
		buffer.append("<mac>").append(mac).append("</mac>");
		buffer.append("<version>").append(SdkConfig.SdkVersion).append("</version>");
		buffer.append("<staticVersion>").append(SDKChannelConfig.CurrentSdkStaticVersion).append("</staticVersion>");
		if(!PaymentTools.isEmptyStr(token)) {
			buffer.append("<token>").append(token).append("</token>");
		}
		
		if(!PaymentTools.isEmptyStr(tokenExpiredTime)) {
			buffer.append("<tokenExpiredTime>").append(tokenExpiredTime).append("</tokenExpiredTime>");
		}
		
		buffer.append("<sign>").append(strSign).append("</sign>");
		buffer.append("<signType>").append(signType).append("</signType>");
		buffer.append("</head>");
		Logger.i(TAG, "getCommonHead built");
		return buffer.toString();
	}

    /**
     * 获取请求初始化的消息头信息 使用MAP
     * @param strSign
     * @param signType
     * @return
     */
    public static HashMap<String, String> getInitHeadMap(String strSign , String signType ){
        // Unlike getCommonHeadMap, this map always carries x-carrierId even when it is empty, adds
        // x-static-version, and has no token or expiry fields.
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("Content-Type", "application/json");
        headMap.put("x-userId", userId);
        headMap.put("x-appId", appid);
        headMap.put("x-mac", mac);
        headMap.put("x-sign", strSign);
        headMap.put("x-carrierId", carrierId);
        headMap.put("x-signType", signType);
        headMap.put("x-version", SdkConfig.SdkVersion);
        headMap.put("x-static-version", SDKChannelConfig.CurrentSdkStaticVersion);
        return headMap;
    }
	
	/**
	 * 获取通用请求头
	 * @param strSign
	 * @param signType
	 * @return
	 */
	public static String getCommonHead(String strSign , String signType,  Context context ){

		// Refreshes the shared userId from the value stored in SharePerfConfig, read through the
		// platform context. This overwrites what setUserId stored, so later getInitHead calls see
		// the refreshed value too.
		userId = SharePerfConfig.getUserId(AbilityServiceFactory.getInstance().getPlatformService().getContext());
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("<head>");
		
		buffer.append("<userId>" ).append(userId).append("</userId>");
		// No carrierId element is written here, unlike in getInitHead.
		buffer.append("<appId>").append(appid).append("</appId>");
		buffer.append("<mac>").append(mac).append("</mac>");
		buffer.append("<version>").append(SdkConfig.SdkVersion).append("</version>");
		buffer.append("<staticVersion>").append(SDKChannelConfig.CurrentSdkStaticVersion).append("</staticVersion>");
		if(!PaymentTools.isEmptyStr(token)) {
			buffer.append("<token>").append(token).append("</token>");
		}
		if(!PaymentTools.isEmptyStr(tokenExpiredTime)) {
			buffer.append("<tokenExpiredTime>").append(tokenExpiredTime).append("</tokenExpiredTime>");
		}
		
		buffer.append("<sign>").append(strSign).append("</sign>");
		buffer.append("<signType>").append(signType).append("</signType>");
		buffer.append("</head>");
		Logger.i(TAG, "getCommonHead built");
		return buffer.toString();
	}


    /**
     * 获取通用请求头（Map）
     * @param strSign
     * @param signType
     * @return
     */
    public static HashMap<String, String> getCommonHeadMap(String strSign , String signType){
        // Same userId refresh as getCommonHead. x-token and x-tokenExpiredTime are put even when
        // empty, x-carrierId only when set, and x-static-version is not included.
        userId = SharePerfConfig.getUserId(AbilityServiceFactory.getInstance().getPlatformService().getContext());
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("Content-Type", "application/json");
        headMap.put("x-userId", userId);
        headMap.put("x-appId", appid);
        if(!PaymentTools.isEmptyStr(carrierId)) {
            headMap.put("x-carrierId", carrierId);
        }
        headMap.put("x-mac", mac);
        headMap.put("x-sign", strSign);
        headMap.put("x-signType", signType);
        headMap.put("x-version", SdkConfig.SdkVersion);
        headMap.put("x-token", token);
        headMap.put("x-tokenExpiredTime", tokenExpiredTime);
        return  headMap;
    }
	
	/**
	 * 统一下单请求头，支付信息以Base64放入x-payInfo
	 * @param strSign
	 * @param signType
	 * @return
	 */
	public static Map<String, String> getUniPayHead(String payJson, String strSign , String signType,  Context context ){
		
		userId = SharePerfConfig.getUserId(AbilityServiceFactory.getInstance().getPlatformService().getContext());
		
		Logger.d(TAG, "getUniPayHead userId = " + userId);
		
		// No Content-Type entry is added, unlike the other map builders.
		Map<String, String> tmap = new HashMap<String, String>();
		
		tmap.put("x-userId", userId);
		tmap.put("x-appId", appid);
		if(!PaymentTools.isEmptyStr(carrierId)) {
			tmap.put("x-carrierId", carrierId);
		}
		tmap.put("x-mac", mac);
		tmap.put("x-version", SdkConfig.SdkVersion);
		tmap.put("x-static-version", SDKChannelConfig.CurrentSdkStaticVersion);
		tmap.put("x-token", token);
		tmap.put("x-tokenExpiredTime", tokenExpiredTime);
		tmap.put("x-sign", strSign);
		tmap.put("x-signType", signType);
		
		try {
			// The pay JSON travels as a header value. Its UTF-8 bytes are Base64-encoded with
			// NO_WRAP, so the value contains no line breaks.
			tmap.put("x-payInfo", Base64.encodeToString(payJson.getBytes("utf-8"), Base64.NO_WRAP));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return tmap;
	}
	
	/**
	 * appid, token and tokenExpiredTime are only stored by these setters, and every later header
	 * build reads them.
	 */
	public static void setAppid(String id) {
		appid = id;
	}

	public static String getAppid() {
		return appid;
	}

	public static void setToken(String serverToken) {
		token = serverToken;
	}
	
	public static void setTokenExpiredTime(String mtokenExpiredTime) {
		tokenExpiredTime = mtokenExpiredTime;
	}
	
	public static String getTokenExpiredTime() {
		return tokenExpiredTime;
	}
	
    /**
     * 设置carrierId
     * @param context
     */
    public static void setCarrierId(Context context) {
		// A configured SdkConfig.carrierId wins; the set-top-box config provider is queried only
		// when it is empty.
		if(!PaymentTools.isEmptyStr(SdkConfig.carrierId)) {
    		carrierId = SdkConfig.carrierId;
    	}else {
	        try {
	            Uri uri = Uri
	                    .parse("content://stbconfig/authentication/carrierid");
	            // Each row with a value column overwrites carrierId, so the last row wins. A null
	            // cursor, or rows without that column, leave the previous carrierId untouched, and
	            // any exception resets it to an empty string.
	            Cursor mCursor = context.getContentResolver().query(uri, null, null, null, null);
	            if (mCursor != null) {
	                while (mCursor.moveToNext()) {
	                    if (mCursor.getColumnIndex("value") != -1) {
	                        carrierId = mCursor.getString(mCursor
	                                .getColumnIndex("value"));
	                    }
	                }
	                mCursor.close();
	            }
	        } catch (Exception e) {
	            Logger.e(TAG, "setCarrierId Exception", e);
	            carrierId = "";
	        }
    	}
    }

    /**
     * 设置 userId
     * @param context
     */
    public static void setUserId(Context context) {
    	 // STB userid
    	if(!PaymentTools.isEmptyStr(SdkConfig.userid)) {
    		// Same precedence as setCarrierId: SdkConfig.userid first, then the provider's
    		// username entry.
    		userId = SdkConfig.userid;
    	}else {
	        try {
	            Uri uri = Uri
	                    .parse("content://stbconfig/authentication/username");
	            // As in setCarrierId, the last row with a value column wins, and an exception
	            // resets userId to an empty string.
	            Cursor mCursor = context.getContentResolver().query(uri, null, null, null, null);
	            if (mCursor != null) {
	                while (mCursor.moveToNext()) {
	                    if (mCursor.getColumnIndex("value") != -1) {
	                        userId = mCursor.getString(mCursor
	                                .getColumnIndex("value"));
	                    }
	                }
	                mCursor.close();
	            }
	        } catch (Exception e) {
	            Logger.e(TAG, "setUserId Exception!", e);
	            userId = "";
	        }
    	}
    }

	/**
	 * 设置mac地址
	 */
	public static void setMac() {
		// The mac field is what every header builder sends, and SdkConfig.mac overrides the
		// address read from the network interfaces.
		if(!PaymentTools.isEmptyStr(SdkConfig.mac)) {
			mac = SdkConfig.mac;
    	}else{
    		mac = getLocalMacAddress();  
    	}
	}
	public static String getMac() {
		// Makes the same choice as setMac but only returns it, so the mac field used by the
		// headers changes only through setMac.
		String tempMac = "";
		if(!PaymentTools.isEmptyStr(SdkConfig.mac)) {
			tempMac = SdkConfig.mac;
    	}else{
    		tempMac = getLocalMacAddress();
    	}
		return tempMac;
	}
	   
    public static String getUserId() {
		return userId;
	}
    
	public static String getCarrierId() {
		return carrierId;
	}
	
	@SuppressLint("NewApi")
	public static String getLocalMacAddress() {  
		byte[] mac = null;
        StringBuffer sb = new StringBuffer();
        try {
			// Scans every interface's non-wildcard, non-loopback IPv4 addresses. A site-local
			// address records that interface's hardware address and keeps scanning. Any other
			// non-link-local address records it and breaks only the inner loop, so the outer loop
			// goes on and a later matching interface overwrites mac. The result is the hardware
			// address of the last match.
			java.util.Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
			while (netInterfaces.hasMoreElements()) {
				NetworkInterface ni = netInterfaces.nextElement();
				Enumeration<InetAddress> address = ni.getInetAddresses();
				while (address.hasMoreElements()) {
					// 遍历所有ip并查找ipv4 非127.0.0.1 非169
					InetAddress ip = address.nextElement();
					if (!ip.isAnyLocalAddress()
							&& ip instanceof Inet4Address
							&& !ip.isLoopbackAddress()) {
						if (ip.isSiteLocalAddress()) {
							mac = ni.getHardwareAddress();
							continue;
						} else if (!ip.isLinkLocalAddress()) {
							mac = ni.getHardwareAddress();
							break;
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		String s = "";
		if (mac != null) {
			for (int i = 0; i < mac.length; i++) {
				sb.append(parseByte(mac[i]));
			}
			// Each byte becomes two hex digits and a colon, so bytes 0x0A and 0xE4 give "0a:e4:".
			// The last character is cut and the remaining colons removed, giving "0ae4": lowercase
			// hex with no separators.
			s = sb.substring(0, sb.length() - 1).replace(":", "");
		}else{
			// Returned when no address matched, or when the matching interface reported no
			// hardware address.
			s = "000000FFFFFF";
		}
		return s;
	}
	
	private static String parseByte(byte b){
		// Integer.toHexString sign-extends negative bytes, so (byte)0xE4 gives "ffffffe4".
		// Prefixing "00" and keeping the last three characters yields "e4:" for it and "0a:" for
		// 10: always two digits and a colon.
		String s = "00"+Integer.toHexString(b)+":";
		return s.substring(s.length()-3);
	}
}
