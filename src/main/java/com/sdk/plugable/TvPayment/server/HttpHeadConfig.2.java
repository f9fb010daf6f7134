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

/**
 * <p>Title: HttpHeadConfig</p>
 * <p>Description:http请求头配置类 </P>
 */
public class HttpHeadConfig {
	private static final String TAG = "HttpHeadConfig";
	/**
	 * Header values are process-wide statics shared by every caller. Each starts empty and is
	 * filled only by the setters below, so heads built before setup carry empty values.
	 */
	private static String userId = "";
	private static String carrierId = "";
	private static String mac = "";
	private static String appid = "";
	private static String token = "";
	private static String tokenExpiredTime = "";

	/**
	 * 初始化HTTP请求XML格式请求头 
	 * @param sign 签名字符串
	 * @param signType 签名类型
	 * @return XML格式的请求头字符串
	 */
	public static String getInitHead(String sign, String signType) {
		// XML head for the init request. The carrierId, token and tokenExpiredTime elements appear
		// only when non-empty; every other element always appears, even if empty.
		StringBuffer headStr = new StringBuffer();
		headStr.append("<head>");

		headStr.append("<userId>").append(userId).append("</userId>");

        if (!PaymentTools.isEmptyStr(carrierId)) {
			headStr.append("<carrierId>").append(carrierId).append("</carrierId>");
        }

		headStr.append("<appId>").append(appid).append("</appId>");
		headStr.append("<mac>").append(mac).append("</mac>");
		headStr.append("<version>").append(SdkConfig.SdkVersion).append("</version>");
		headStr.append("<staticVersion>").append(SDKChannelConfig.CurrentSdkStaticVersion).append("</staticVersion>");

		if (!PaymentTools.isEmptyStr(token)) {
			headStr.append("<token>").append(token).append("</token>");
		}

		if (!PaymentTools.isEmptyStr(tokenExpiredTime)) {
			headStr.append("<tokenExpiredTime>").append(tokenExpiredTime).append("</tokenExpiredTime>");
		}

		headStr.append("<sign>").append(sign).append("</sign>");
		headStr.append("<signType>").append(signType).append("</signType>");
		headStr.append("</head>");

		Logger.i(TAG, "getCommonHead length = " + headStr.length());
		return headStr.toString();
	}

	/**
	 * 初始化HTTP请求HashMap格式请求头 
	 * @param sign 签名字符串
	 * @param signType 签名类型
	 * @return HashMap格式的请求头字符串
	 */
	public static HashMap<String, String> getInitHeadMap(String sign, String signType) {
		// Unlike the XML init head, x-carrierId is always put here even when empty, and no token
		// headers are sent.
		HashMap<String, String> headMap = new HashMap<String, String>();
		headMap.put("Content-Type", "application/json");
		headMap.put("x-userId", userId);
		headMap.put("x-appId", appid);
		headMap.put("x-mac", mac);
		headMap.put("x-sign", sign);
		headMap.put("x-carrierId", carrierId);
		headMap.put("x-signType", signType);
		headMap.put("x-version", SdkConfig.SdkVersion);

        headMap.put("x-static-version", SDKChannelConfig.CurrentSdkStaticVersion);
		return headMap;
	}

	/**
	 * 非初始化HTTP请求XML格式请求头 
	 * @param sign 签名字符串
	 * @param signType 签名类型
	 * @param context 上下文
	 * @return XML格式的请求头字符串
	 */
	public static String getCommonHead(String sign, String signType, Context context) {
		// userId is reloaded from stored prefs through the platform context on every call,
		// replacing whatever setUserId set.
		userId = SharePerfConfig.getUserId(AbilityServiceFactory.getInstance().getPlatformService().getContext());
		StringBuffer headStr = new StringBuffer();
		// This head has no carrierId element, unlike getInitHead.
		headStr.append("<head>");

		headStr.append("<userId>").append(userId).append("</userId>");
		headStr.append("<appId>").append(appid).append("</appId>");
		headStr.append("<mac>").append(mac).append("</mac>");
		headStr.append("<version>").append(SdkConfig.SdkVersion).append("</version>");
		headStr.append("<staticVersion>").append(SDKChannelConfig.CurrentSdkStaticVersion).append("</staticVersion>");

		if (!PaymentTools.isEmptyStr(token)) {
			headStr.append("<token>").append(token).append("</token>");
		}

		if (!PaymentTools.isEmptyStr(tokenExpiredTime)) {
			headStr.append("<tokenExpiredTime>").append(tokenExpiredTime).append("</tokenExpiredTime>");
		}

		headStr.append("<sign>").append(sign).append("</sign>");
		headStr.append("<signType>").append(signType).append("</signType>");
		headStr.append("</head>");

		Logger.i(TAG, "getCommonHead length = " + headStr.length());
		return headStr.toString();
	}

	/**
	 * 非初始化HTTP请求HashMap格式请求头 
	 * @param sign 签名字符串
	 * @param signType 签名类型
	 * @return HashMap格式的请求头字符串
	 */
	public static HashMap<String, String> getCommonHeadMap(String sign, String signType) {
		// Same reload of userId as in getCommonHead.
		userId = SharePerfConfig.getUserId(AbilityServiceFactory.getInstance().getPlatformService().getContext());
		HashMap<String, String> headMap = new HashMap<String, String>();
		headMap.put("Content-Type", "application/json");
		headMap.put("x-userId", userId);
		headMap.put("x-appId", appid);

        if (!PaymentTools.isEmptyStr(carrierId)) {
			headMap.put("x-carrierId", carrierId);
        }

		headMap.put("x-mac", mac);
		headMap.put("x-sign", sign);
		headMap.put("x-signType", signType);
        headMap.put("x-version", SdkConfig.SdkVersion);
		// The token headers are always present here, empty if never set; x-static-version is not
		// sent by this map.
		headMap.put("x-token", token);
		headMap.put("x-tokenExpiredTime", tokenExpiredTime);
		return headMap;
	}

	/**
	 * 提供给canal使用HTTP请求HashMap格式请求头 
	 * @param payJson 支付参数
	 * @param sign 签名
	 * @param signType 签名类型
	 * @param context 上下文
	 * @return HashMap格式的请求头字符串
	 */
	public static Map<String, String> getUniPayHead(String payJson, String sign, String signType, Context context) {
		userId = SharePerfConfig.getUserId(AbilityServiceFactory.getInstance().getPlatformService().getContext());
		Logger.d(TAG, "getUniPayHead userId = " + userId);
		Map<String, String> tmap = new HashMap<String, String>();
		tmap.put("x-userId", userId);
		tmap.put("x-appId", appid);
        if (!PaymentTools.isEmptyStr(carrierId)) {
			tmap.put("x-carrierId", carrierId);
        }
		tmap.put("x-mac", mac);
        tmap.put("x-version", SdkConfig.SdkVersion);
        tmap.put("x-static-version", SDKChannelConfig.CurrentSdkStaticVersion);
		tmap.put("x-token", token);
		tmap.put("x-tokenExpiredTime", tokenExpiredTime);
		tmap.put("x-sign", sign);
		tmap.put("x-signType", signType);
		try {
			// payJson travels in a header as Base64 of its UTF-8 bytes, and NO_WRAP keeps it on
			// one line. UTF-8 is always supported, so the catch is not expected to run.
			tmap.put("x-payInfo", Base64.encodeToString(payJson.getBytes("utf-8"), Base64.NO_WRAP));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tmap;
	}

	public static void setAppid(String id) {
		appid = id;
	}

	public static String getAppid() {
		return appid;
	}

	public static void setToken(String serverToken) {
		token = serverToken;
	}

	public static void setTokenExpiredTime(String expiredTime) {
		tokenExpiredTime = expiredTime;
	}

	public static String getTokenExpiredTime() {
		return tokenExpiredTime;
	}

    public static void setCarrierId(Context context) {
        // SdkConfig.carrierId takes precedence; otherwise the value is read from the stbconfig
        // content provider.
        if (!PaymentTools.isEmptyStr(SdkConfig.carrierId)) {
            carrierId = SdkConfig.carrierId;
        } else {
            try {
                Uri uri = Uri.parse("content://stbconfig/authentication/carrierid");
                Cursor mCursor = context.getContentResolver().query(uri, null, null, null, null);
                if (mCursor != null) {
                    // Every row is visited, so the last row with a value column wins. With no
                    // rows, carrierId keeps its earlier value.
                    while (mCursor.moveToNext()) {
                        if (mCursor.getColumnIndex("value") != -1) {
                            carrierId = mCursor.getString(mCursor.getColumnIndex("value"));
                        }
                    }

                    mCursor.close();
                }
            } catch (Exception e) {
                Logger.e(TAG, "setCarrierId Exception", e);
                // Any failure resets carrierId to empty, so the heads that check it then leave it
                // out.
                carrierId = "";
            }
        }
    }

	public static void setUserId(Context context) {
		// Same precedence and last-row rule as setCarrierId, applied to userId.
		if (!PaymentTools.isEmptyStr(SdkConfig.userid)) {
			userId = SdkConfig.userid;
		} else {
			try {
				Uri uri = Uri.parse("content://stbconfig/authentication/username");
				Cursor mCursor = context.getContentResolver().query(uri, null, null, null, null);
				if (mCursor != null) {
					while (mCursor.moveToNext()) {
						if (mCursor.getColumnIndex("value") != -1) {
							userId = mCursor.getString(mCursor.getColumnIndex("value"));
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

	public static void setMac() {
		// Stores the result in the field; getMac below computes the same value without storing it.
		if (!PaymentTools.isEmptyStr(SdkConfig.mac)) {
			mac = SdkConfig.mac;
		} else {
			mac = getLocalMacAddress();
		}
	}

	public static String getMac() {
		String tempMac;
		if (!PaymentTools.isEmptyStr(SdkConfig.mac)) {
			tempMac = SdkConfig.mac;
		} else {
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

    /**
     * Takes the hardware address of an interface that has a non-loopback IPv4 address. A
     * site-local match is kept but scanning goes on. A match that is neither site-local nor
     * link-local ends only that interface's address loop, so a later interface can still replace
     * it.
     */
    @SuppressLint("NewApi")
    public static String getLocalMacAddress() {
        byte[] mac = null;
        StringBuffer sb = new StringBuffer();

        try {
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface ni = netInterfaces.nextElement();
                Enumeration<InetAddress> address = ni.getInetAddresses();
                while (address.hasMoreElements()) {
                    InetAddress ip = address.nextElement();
                    if (!ip.isAnyLocalAddress() && ip instanceof Inet4Address && !ip.isLoopbackAddress()) {
                        if (ip.isSiteLocalAddress()) {
                            mac = ni.getHardwareAddress();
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

        String s;
        if (mac != null) {
            for (int i = 0; i < mac.length; i++) {
                sb.append(parseByte(mac[i]));
            }
            // Drops the trailing colon, then all remaining colons. For example, bytes 0A 1B 2C 3D
            // 4E 5F give 0a1b2c3d4e5f, in lowercase.
            s = sb.substring(0, sb.length() - 1).replace(":", "");
        } else {
            // Fallback used when no interface matched.
            s = "000000FFFFFF";
        }

        return s;
    }

    // 字节转为两位十六进制并追加冒号
    private static String parseByte(byte b) {
        // toHexString sign-extends negative bytes, so only the last three chars are kept. -1 gives
        // 00ffffffff: and then ff:, while 10 gives 00a: and then 0a:.
        String s = "00" + Integer.toHexString(b) + ":";
        return s.substring(s.length() - 3);
    }
}
