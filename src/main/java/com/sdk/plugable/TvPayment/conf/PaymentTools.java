/*
 * Static helpers for the payment plugin. They read device, package and network facts from an
 * Android Context, escape and encode strings, and build a device id and a plugin signature.
 * getDeviceId combines the telephony lookup with SharePerfConfig storage and the framework crypt
 * service. getSdkDynamicSign hashes the loaded plugin stream, signs that hash with HMAC-SHA256
 * keyed by appSecret plus nonce, and Base64-encodes the result. The methods keep no shared state
 * of their own.
 */
package com.sdk.plugable.TvPayment.conf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.foundation.PluginInfo;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.sdk.plugable.TvPayment.conf.data.SharePerfConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PaymentTools {

    private static final String TAG = "PaymentTools";

    public static String getPackageName(final Context con) {
        if (con == null) {
            return null;
        }
        return con.getPackageName();
    }

    /**
     * "0" and "000000" both parse to 0 and count as success. Null or blank input gives false,
     * because isEmptyStr short-circuits before parsing. Non-numeric text throws
     * NumberFormatException.
     */
    public static boolean isResultCodeSuccess(final String resultCode) {
        return !isEmptyStr(resultCode) && (Integer.valueOf(resultCode) == ErrorCode.SUCCESS);
    }

    public static String getSimCardNumber(final Context con) {
        if (con == null) {
            return "";
        }
        String simCardNumber;
        TelephonyManager tmg = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number may return null, so null is turned into "" below; a null context also
        // gives "".
        simCardNumber = tmg.getLine1Number();

        return simCardNumber == null ? "": simCardNumber;
    }

    public static String getPackageVersionName(final Context con) {
        if (con == null) {
            return null;
        }
        String verName = null;
        PackageManager packMgr = con.getPackageManager();
        String pkgName = con.getPackageName();
        PackageInfo packInfo;

        try {
            packInfo = packMgr.getPackageInfo(pkgName, 0);
            verName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException exp) {
            // When the package is not found, the error is logged and null is returned, the same as
            // for a null context.
            Logger.e(TAG,"e = ",exp);
        }

        return verName;
    }

    /**
     * Returns the bytes as uppercase hex, not as decoded text: the bytes 0x1F and 0xA0 give
     * "1FA0". The stream is read one byte at a time until end of stream and is not closed here.
     */
    public static String inputStream2String(final InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int ch;
        while ((ch = inputStream.read()) != -1) {
            baos.write(ch);
        }
        return bytesToHex(baos.toByteArray());
    }

    /**
     * Reads until end of stream and returns the raw bytes. Closing the stream is left to the
     * caller.
     */
    public static byte[] inputStream2Bytes(final InputStream inStream)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int data = -1;
        while ((data = inStream.read()) != -1) {
            out.write(data);
        }
        return out.toByteArray();
    }

    /**
     * bytesToHex function
     *
     * */
    private static String bytesToHex(final byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int len = bytes.length;
        // Each byte becomes exactly two characters, so the buffer is sized to twice the byte
        // count.
        StringBuffer result = new StringBuffer(len * 2);

        for (int i = 0; i < bytes.length; i++) {
            appendHex(result, bytes[i]);
        }

        return result.toString();
    }

    private static final String HEX = "0123456789ABCDEF";

    /**
     * appendHex function
     * */
    private static void appendHex(final StringBuffer sb, final byte b) {
        // append the byte as two hex digits
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * isEmptyStr
     *
     * true for null or blank strings
     */
    public static boolean isEmptyStr(final String str) {
        // Text made only of whitespace counts as empty, because trim() removes it before the
        // comparison.
        if (str == null || str.trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * isNetworkConnect
     *
     * isNetworkConnect
     */
    public static boolean isNetworkConnect(final Context cont) {
        boolean result = false;
        if (cont == null) {
            Logger.d(TAG, "getNetWorkInfo cont == null");
            return result;
        }
        try {
            ConnectivityManager conntivManager = (ConnectivityManager) cont
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            if (conntivManager != null) {
                NetworkInfo netWorkInfo = conntivManager.getActiveNetworkInfo();
                // Returns true only when there is an active network that is both available and
                // connected or connecting. Any exception is logged, and the result is false.
                if (netWorkInfo != null && netWorkInfo.isAvailable()
                        && netWorkInfo.isConnectedOrConnecting()) {
                    result = true;
                }
            }
        } catch (Exception exp) {
            Logger.e(TAG,"e = ",exp);
        }
        return result;
    }

    /**
     * The context must not be null. The result is 0 only for an active Wi-Fi network; mobile
     * networks, other network types and no active network all return 1.
     */
    public static int getNetType(final Context ctx) {
        int result = 1; // 0: wifi; 1: any other case

        ConnectivityManager connectMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();

        if ((info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI)) {
            return 0;
        } else if ((info != null) && (info.getType() == ConnectivityManager.TYPE_MOBILE)) {
            // mobile networks keep the default value
        }
        return result;
    }

    public static String getImei(final Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Both this method and getImsi return null when the telephony service is missing.
        return tm != null ? tm.getDeviceId() : null;
    }

    public static String getImsi(final Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getSubscriberId() : null;
    }

    public static String getResolution(final Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the default display's pixel size, for example "1920x1080".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * convertXMLString
     *
     * escape the XML special characters of a string
     */
    public static String convertXMLString(final String resultStr) {
        // convert & < > ' "
        String str = "";
        if (resultStr != null) {
            str = resultStr;
            // "&" must be replaced first, or the "&" in later entities gets escaped again, e.g.
            // "<" would become "&amp;lt;". None of these characters is special in a regex. Null
            // input returns "".
            if (str.contains("&")) {
                str = str.replaceAll("&", "&amp;");
            }

            if (str.contains(">")) {
                str = str.replaceAll(">", "&gt;");
            }

            if (str.contains("<")) {
                str = str.replaceAll("<", "&lt;");
            }

            if (str.contains("'")) {
                str = str.replaceAll("'", "&apos;");
            }

            if (str.contains("\"")) {
                str = str.replaceAll("\"", "&quot;");
            }

            // Logs the escaped result at info level on every non-null call.
            Logger.i(TAG," convertXMLString str = " + str);
        }
        return str;
    }

    public static String urlEncode(final String str)
            throws UnsupportedEncodingException {
        // Null or blank input, including a string of spaces, returns "" instead of being encoded.
        // Other input is UTF-8 percent-encoded, with spaces turned into "+".
        if (!isEmptyStr(str)) {
            return URLEncoder.encode(str, "utf-8");
        } else {
            return "";
        }
    }

    /**
     * A non-empty IMEI is preferred. Otherwise the id comes from SharePerfConfig, where it is
     * stored AES-encrypted by the crypt service. On first use a random UUID without hyphens (32
     * hex characters) is created, stored in encrypted form and returned in plain form; later calls
     * decrypt the stored value, so the same id is returned until storage is cleared.
     */
    public static String getDeviceId(final Context mContext) {
        String deviceId;
        if (!StringUtil.isEmpty(getImei(mContext))) {
            deviceId = getImei(mContext);
        } else {
            if (StringUtil.isEmpty(SharePerfConfig.getDeviceId(mContext))) {
                deviceId = UUID.randomUUID().toString().replaceAll("-", "");
                SharePerfConfig.setDeviceId(mContext,
                        AbilityServiceFactory.getInstance().getCryptService()
                                .encryptAES(deviceId));
            } else {
                deviceId = AbilityServiceFactory.getInstance()
                        .getCryptService()
                        .decryptAES(SharePerfConfig.getDeviceId(mContext));
            }
        }
        return deviceId;
    }

    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    public static String getPhoneVendor() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getSdkDynamicSign(final String appSecret, final String nonce,
            final PluginInfo pluginInfo) {
        // The HMAC key is the plain concatenation of appSecret and nonce, so changing the nonce
        // changes the signature for the same plugin.
        String signKey = appSecret + nonce;

        String sdkSign;
        if (pluginInfo == null) {
            sdkSign = null;
        } else {
            String signData = null;
            InputStream inStream = null;
            try {
                inStream = Framework.getInstance().getLoadedPluginStream(pluginInfo);
                signData = FileUtil.getFileSha256(inStream);
                // The stream is closed on both the success path and the exception path. Any
                // exception leaves signData null, and the method then returns null.
                FileUtil.safeCloseStream(inStream);
            } catch (Exception exp) {
                FileUtil.safeCloseStream(inStream);
            }
            
            // The data being signed is the string FileUtil.getFileSha256 returns for the plugin
            // stream. The 32-byte HMAC result Base64-encodes without line breaks to a 44-character
            // string, and a null HMAC result passes through base_64 as null.
            sdkSign = signData == null ? null : base_64(hmacSHA256(signKey, signData));
        }

        return sdkSign;
    }

    private static String base_64(final byte[] str) {
        if (str == null) {
            return null;
        }
        return Base64.encodeToString(str, Base64.NO_WRAP);
    }

    private static byte[] hmacSHA256(final String key, final String data) {
        byte[] cipherText = null;
        try {
            // The key bytes use the platform default charset, while the data bytes below use
            // UTF-8. The three caught exceptions are logged and give a null result.
            SecretKeySpec k = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(k);
            cipherText = mac.doFinal(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.d(TAG, "encoding excp");
        } catch (InvalidKeyException e) {
            Logger.d(TAG, "invalid k");
        } catch (NoSuchAlgorithmException e) {
            Logger.d(TAG, "no alg");
        }
        return cipherText;
    }

    /**
     * Returns true when the string is too long, not when it passes: "abcdef" with a maxLength of 5
     * returns true. A string that StringUtil.isEmpty reports empty always returns false.
     */
    public static boolean checkMaxLength(final String str, final int maxLength) {
        if (!StringUtil.isEmpty(str)) {
            if (str.length() > maxLength) {
                Logger.d(TAG, str + "maxLength > " + String.valueOf(maxLength));
                return true;
            }
        }
        return false;
    }

    public static boolean isApkDebugable(final Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads the FLAG_DEBUGGABLE bit of the application flags. Any exception, such as a
            // null context, is logged and gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            Logger.w(TAG, "isApkDebugable Exception", e);
        }

        return false;
    }

    /*
     * Change to String from boolean of Debug mode
     * 
     * @param context Context
     * 
     * @return String
     */
    public static String changeApkDebugMode(final Context context) {
        // Returns "1" for a debuggable app and "0" otherwise, including when isApkDebugable fails.
        if (isApkDebugable(context)) {
            return "1";
        } else {
            return "0";
        }
    }
}
