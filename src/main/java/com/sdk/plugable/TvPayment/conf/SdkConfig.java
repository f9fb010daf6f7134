/*
 * Loads SDK settings at startup into static fields and into ServerUrl. loadSystemConfig runs in a
 * fixed order. Two plain property resources supply the encrypted work key, the dynamic sign type
 * and the key factor, and these set up the AES crypt service. Only then are the encrypted raw
 * config and the optional external-storage config decrypted. The external file is applied last, so
 * each of its non-empty keys overrides what came before. The fields are public and static, so the
 * last loaded values are global.
 */
package com.sdk.plugable.TvPayment.conf;

import android.content.Context;
import android.os.Environment;

import com.huawei.digital.tv.R;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.sdk.plugable.TvPayment.server.ServerUrl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class SdkConfig {

    /**
     * Public static settings, empty until loadSystemConfig fills them. The raw loader sets a field
     * to null when its config lacks the key.
     */
    public static String SdkVersion = "";
    public static String sdkVersionStaticExt = "";
    public static String userid = "";
    public static String carrierId = "";
    public static String mac = "";
    /**
     * These four fields, along with httpType, are written only by the external-storage loader. The
     * raw loader sends its portal settings straight to ServerUrl instead.
     */
    public static String portalOneAddr = "";
    public static String portalOnePort = "";
    public static String portalOneHttpsPort = "";
    public static String httpType = "";

    /**
     * Optional override file on external storage; its content is decrypted the same way as the raw
     * config.
     */
    private static final String EXTERNAL_CONFIG_PATH = Environment.getExternalStorageDirectory() + "/tvSDK/conf/config.properties";
    private static final String TAG = "SDKConfig";
    /**
     * Filled from the sub and fct raw resources. encryptedWorkKey and factor are used only as
     * inputs to initAES.
     */
    private static String sdkDynamicSignType = "";
    private static String encryptedWorkKey = "";
    private static String factor = "";

    public static void loadSystemConfig(Context cx) {
        // Order matters: initAES needs factor and encryptedWorkKey from the two loaders above it.
        // Both config loaders below call decryptAES, so they run after the key is set.
        loadEncryptConfigFromRaw();
        //加载密钥配置文件
        loadCfgFactorFromRaw();
        //初始化密钥
        AbilityServiceFactory.getInstance().getCryptService().initAES(factor, encryptedWorkKey);
        loadSystemConfigFromRaw(cx);
        // Runs after the raw config so that its non-empty values win.
        loadSystemConfigFromSDCard(cx);
    }

    /**
     * Returns SUCCESS after applying the raw config, and FAILURE when reading, decrypting or
     * parsing throws.
     */
    public static int loadSystemConfigFromRaw(Context cx) {
        Properties prop = new Properties();
        InputStream in = null;
        try {
            in = AbilityServiceFactory.getInstance().getPlatformService()
                    .getContext().getResources()
                    .openRawResource(R.raw.config);
            if (null != in) {
                String configStr = AbilityServiceFactory.getInstance().getCryptService().decryptAES(PaymentTools.inputStream2Bytes(in));
                Logger.d(TAG, "configStr = " + configStr);
                prop.load(new ByteArrayInputStream(configStr.getBytes("UTF-8")));
                SdkVersion = prop.getProperty("SdkVersion");
                userid = prop.getProperty("userid");
                carrierId = prop.getProperty("carrierId");
                mac = prop.getProperty("mac");
                // Only IsHttps and the portal address and ports go to ServerUrl; a missing key
                // passes null to its setter.
                ServerUrl.setRequestModel(prop.getProperty("IsHttps"));
                ServerUrl.setPortalONEAddr(prop
                        .getProperty("PortalONEAddr"));
                ServerUrl.setPortalONEHttpsPort(prop
                        .getProperty("PortalONEHttpsPort"));
                ServerUrl.setPortalONEHttpPort(prop
                        .getProperty("PortalONEPort"));
                Logger.d(TAG, "loadSystemConfig R.raw.config and sdkVersion :" + SdkVersion);
                return ErrorCode.SUCCESS;
            }
        } catch (IOException e) {
            Logger.e(TAG, "e =," + e);
            return ErrorCode.FAILURE;
        } catch (Exception e) {
            Logger.e(TAG, "e =," + e);
            return ErrorCode.FAILURE;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.e(TAG, "e = ", e);
                }
            }
        }
        // Reached only if openRawResource returns null.
        return ErrorCode.FAILURE;
    }


    public static void loadSystemConfigFromSDCard(Context ctx) {
        File sdFile = new File(EXTERNAL_CONFIG_PATH);
        Properties prop = new Properties();
        // With no file nothing changes, and the settings from the raw config stay.
        if (sdFile.exists()) {
            // The stream is opened in its own try block, so a failure to open returns before the
            // decrypt block. That block's finally closes the stream.
            InputStream in;
            try {
                in = new FileInputStream(sdFile);
            } catch (FileNotFoundException e) {
                Logger.e(TAG, "LoadSystemConfigFromSDCard error!", e);
                return;
            } catch (Exception e) {
                Logger.e(TAG, "LoadSystemConfigFromSDCard decrypt error!", e);
                return;
            }
            try {
                String configStr = AbilityServiceFactory.getInstance().getCryptService().decryptAES(PaymentTools.inputStream2Bytes(in));
                Logger.d(TAG, "configStr = " + configStr);
                prop.load(new ByteArrayInputStream(configStr.getBytes("UTF-8")));
                Iterator<Map.Entry<Object, Object>> it = prop.entrySet()
                        .iterator();
                while (it.hasNext()) {
                    Map.Entry<Object, Object> entry = it.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    Logger.i(TAG, "key=" + key + ";value=" + value);
                }
                // Each key overrides its field only when present and non-empty, so a file can
                // change a single setting. For example, a file holding only PortalONEPort=8080
                // leaves SdkVersion as the raw config set it.
                String portalOneAddrStr = prop.getProperty("PortalONEAddr");
                if (!StringUtil.isEmpty(portalOneAddrStr)) {
                    portalOneAddr = portalOneAddrStr;
                }
                String portalOnePortStr = prop.getProperty("PortalONEPort");
                if (!StringUtil.isEmpty(portalOnePortStr)) {
                    portalOnePort = portalOnePortStr;
                }
                String portalOneHttpsPortStr = prop
                        .getProperty("PortalONEHttpsPort");
                if (!StringUtil.isEmpty(portalOneHttpsPortStr)) {
                    portalOneHttpsPort = portalOneHttpsPortStr;
                }
                String SdkVersionStr = prop.getProperty("SdkVersion");
                if (!StringUtil.isEmpty(SdkVersionStr)) {
                    SdkVersion = SdkVersionStr;
                }
                String sdkVersionStaticExtStr = prop
                        .getProperty("SdkStaticVersionExt");
                if (!StringUtil.isEmpty(sdkVersionStaticExtStr)) {
                    sdkVersionStaticExt = sdkVersionStaticExtStr;
                }
                String httpTypeStr = prop.getProperty("IsHttps");
                if (!StringUtil.isEmpty(httpTypeStr)) {
                    httpType = httpTypeStr;
                }
                String useridStr = prop.getProperty("userid");
                if (!StringUtil.isEmpty(useridStr)) {
                    userid = useridStr;
                }
                String carrierIdStr = prop.getProperty("carrierId");
                if (!StringUtil.isEmpty(carrierIdStr)) {
                    carrierId = carrierIdStr;
                }
                String macString = prop.getProperty("mac");
                if (!StringUtil.isEmpty(macString)) {
                    mac = macString;
                }
                // The four ServerUrl setters receive the field values after the overrides above.
                ServerUrl.setRequestModel(httpType);
                ServerUrl.setPortalONEAddr(portalOneAddr);
                ServerUrl.setPortalONEHttpsPort(portalOneHttpsPort);
                ServerUrl.setPortalONEHttpPort(portalOnePort);
            } catch (FileNotFoundException e) {
                Logger.e(TAG, "LoadSystemConfigFromSDCard error!", e);
                return;
            } catch (Exception e) {
                Logger.e(TAG, "LoadSystemConfigFromSDCard decrypt error!", e);
                return;
            } finally {
                FileUtil.safeCloseStream(in);
            }
        }
    }

    /**
     * Reads the plain properties dyn_sign and work. An error is only logged as a warning, leaving
     * both fields at their earlier values.
     */
    private static void loadEncryptConfigFromRaw() {
        Context ctx = AbilityServiceFactory.getInstance().getPlatformService()
                .getContext();
        InputStream input = ctx.getResources().openRawResource(R.raw.sub);
        if (input != null) {
            try {
                Logger.i(TAG, "load prop from raw");
                Properties prop = new Properties();
                prop.load(input);
                sdkDynamicSignType = prop.getProperty("dyn_sign");
                encryptedWorkKey = prop.getProperty("work");
            } catch (Exception e) {
                Logger.w(TAG, "load prop from raw failed");
            } finally {
                FileUtil.safeCloseStream(input);
            }
        }
    }

    /**
     * Reads the plain Factor property used by initAES. A failure leaves factor at its earlier
     * value, which is empty on the first load.
     */
    private static void loadCfgFactorFromRaw() {
        Context ctx = AbilityServiceFactory.getInstance().getPlatformService()
                .getContext();
        InputStream input = ctx.getResources().openRawResource(R.raw.fct);
        if (input != null) {
            try {
                Logger.i(TAG, "load prop from raw");
                Properties prop = new Properties();
                prop.load(input);
                factor = prop.getProperty("Factor");
            } catch (Exception e) {
                Logger.w(TAG, "load fct from raw failed");
            } finally {
                FileUtil.safeCloseStream(input);
            }
        }
    }

    /**
     * Value of dyn_sign from the sub resource. It is empty until loadSystemConfig runs and null if
     * the key is absent.
     */
    public static String getSdkDynamicSignType() {
        return sdkDynamicSignType;
    }
}
