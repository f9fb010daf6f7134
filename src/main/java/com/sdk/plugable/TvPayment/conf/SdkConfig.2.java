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

/**
 * SDK的配置文件读取
 */
public class SdkConfig {

    private static final String TAG = "SDKConfig";
    public static String SdkVersion = "";
    public static String sdkVersionStaticExt = "";

    public static String userid = "";
    public static String carrierId = "";
    public static String mac = "";
    public static String portalOneAddr = "";
    public static String portalOnePort = "";
    public static String portalOneHttpsPort = "";
    public static String httpType = "";

    private static final String EXTERNAL_CONFIG_PATH = Environment.getExternalStorageDirectory() + "/tvSDK/conf/config.properties";

    private static String sdkDynamicSignType = "";
    private static String encryptedWorkKey = "";
    private static String factor = "";

    /**
     * 加载SDK的配置参数
     */

    public static void loadSystemConfig(final Context cx) {
        // 读取加密因子文件
        loadEncryptConfigFromRaw();
        loadCfgFactorFromRaw();
        // 初始化加解密参数
        AbilityServiceFactory.getInstance().getCryptService().initAES(factor, encryptedWorkKey);
        // 从SDK的raw文件获取公共参数
        loadSystemConfigFromRaw(cx);
        // 从/tvSDK/conf/config.properties中获取公共参数
        loadSystemConfigFromSDCard(cx);
    }

    /**
     * 从SDK的raw文件获取公共参数
     * 
     * @return 成功返回0，失败返回-1
     */
    public static int loadSystemConfigFromRaw(Context context) {
        InputStream propertiesStream = null;
        try {
            propertiesStream = AbilityServiceFactory.getInstance().getPlatformService().getContext().getResources().openRawResource(R.raw.config);
            if (propertiesStream != null) {
                // 加载解密文件
                Properties prop = new Properties();
                // 解密后的文件
                String configStr = AbilityServiceFactory.getInstance().getCryptService().decryptAES(PaymentTools.inputStream2Bytes(propertiesStream));
                Logger.d(TAG, "configStr = " + configStr);
                prop.load(new ByteArrayInputStream(configStr.getBytes("UTF-8")));

                SdkVersion = prop.getProperty("SdkVersion");
                userid = prop.getProperty("userid");
                carrierId = prop.getProperty("carrierId");
                mac = prop.getProperty("mac");
                // 访问模式
                ServerUrl.setRequstModel(prop.getProperty("IsHttps"));
                // PortalONE 服务器ip
                ServerUrl.setPortalONEAddr(prop.getProperty("PortalONEAddr"));
                // PortalONE Https端口
                ServerUrl.setPortalONEHttpsPort(prop.getProperty("PortalONEHttpsPort"));
                // PortalONE Http端口
                ServerUrl.setPortalONEHttpPort(prop.getProperty("PortalONEPort"));
                Logger.d(TAG, "loadSystemConfig R.raw.config and sdkVersion :" + SdkVersion);
                return 0;
            }

        } catch (IOException ex) {
            Logger.e(TAG, "e =," + ex);
        } catch (Exception ex) {
            Logger.e(TAG, "e =," + ex);
        } finally {
            try {
                if (propertiesStream != null) {
                    propertiesStream.close();
                }
            } catch (IOException ex) {
                Logger.e(TAG, "e = ", ex);
            }
        }
        return -1;
    }

    /**
     * 从SDCARD读取配置参数
     */
    public static void loadSystemConfigFromSDCard(final Context cx) {
        File sdFile = new File(EXTERNAL_CONFIG_PATH);
        Properties prop = new Properties();
        if (sdFile.exists()) {
            FileInputStream propertiesStream = null;

            try {
                propertiesStream = new FileInputStream(sdFile);
                // 解密后的文件
                String configStr = AbilityServiceFactory.getInstance().getCryptService().decryptAES(PaymentTools.inputStream2Bytes(propertiesStream));
                Logger.d(TAG, "configStr = " + configStr);
                prop.load(new ByteArrayInputStream(configStr.getBytes("UTF-8")));
                // 遍历所有property
                Iterator<Map.Entry<Object, Object>> it = prop.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Object, Object> entry = it.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    Logger.i(TAG, new StringBuilder().append("key=").append(key).append(";value=").append(value).toString());
                }

                // PortalONE 服务器ip
                String portalOneAddrStr = prop.getProperty("PortalONEAddr");
                if (!StringUtil.isEmpty(portalOneAddrStr)) {
                    portalOneAddr = portalOneAddrStr;
                }

                // PortalONE 服务器端口
                String portalOnePortStr = prop.getProperty("PortalONEPort");
                if (!StringUtil.isEmpty(portalOnePortStr)) {
                    portalOnePort = portalOnePortStr;
                }

                // PortalONE 服务器httpsPort
                String portalOneHttpsPortStr = prop.getProperty("PortalONEHttpsPort");
                if (!StringUtil.isEmpty(portalOneHttpsPortStr)) {
                    portalOneHttpsPort = portalOneHttpsPortStr;
                }

                // SDK版本号
                String SdkVersionStr = prop.getProperty("SdkVersion");
                if (!StringUtil.isEmpty(SdkVersionStr)) {
                    SdkVersion = SdkVersionStr;
                }

                // SDK静态版本扩展号
                String sdkVersionStaticExtStr = prop.getProperty("SdkStaticVersionExt");
                if (!StringUtil.isEmpty(sdkVersionStaticExtStr)) {
                    sdkVersionStaticExt = sdkVersionStaticExtStr;
                }

                // 访问模式
                String httpTypeStr = prop.getProperty("IsHttps");
                if (!StringUtil.isEmpty(httpTypeStr)) {
                    httpType = httpTypeStr;
                }
                // userid
                String useridStr = prop.getProperty("userid");
                if (!StringUtil.isEmpty(useridStr)) {
                    userid = useridStr;
                }

                // carrierid
                String carrierIdStr = prop.getProperty("carrierid");
                if (!StringUtil.isEmpty(carrierIdStr)) {
                    carrierId = carrierIdStr;
                }

                // mac
                String macString = prop.getProperty("mac");
                if (!StringUtil.isEmpty(macString)) {
                    mac = macString;
                }

                // 访问模式
                ServerUrl.setRequstModel(httpType);
                // PortalONE 服务器ip
                ServerUrl.setPortalONEAddr(portalOneAddr);
                // PortalONE Https端口
                ServerUrl.setPortalONEHttpsPort(portalOneHttpsPort);
                // PortalONE Http端口
                ServerUrl.setPortalONEHttpPort(portalOnePort);
            } catch (FileNotFoundException e) {
                Logger.e(TAG, "LoadSystemConfigFromSDCard error!", e);
            } catch (Exception e) {
                Logger.e(TAG, "LoadSystemConfigFromSDCard decrypt error!", e);
            }
        }
    }

    /**
     * 从RAW中读取动态签名类型和加密的工作密钥
     */
    private static void loadEncryptConfigFromRaw() {
        InputStream in = AbilityServiceFactory.getInstance().getPlatformService().getContext().getResources().openRawResource(R.raw.sub);
        if (in != null) {
            try {
                Logger.i(TAG, "load prop from raw");
                Properties prop = new Properties();
                prop.load(in);
                sdkDynamicSignType = prop.getProperty("dyn_sign");
                encryptedWorkKey = prop.getProperty("work");
            } catch (Exception e) {
                Logger.w(TAG, "load prop from raw failed");
            } finally {
                FileUtil.safeCloseStream(in);
            }
        }
    }

    /**
     * 从RAW中读取加密因子
     */
    private static void loadCfgFactorFromRaw() {
        InputStream in = AbilityServiceFactory.getInstance().getPlatformService().getContext().getResources().openRawResource(R.raw.fct);
        if (in != null) {
            try {
                Logger.i(TAG, "load prop from raw");
                Properties prop = new Properties();
                prop.load(in);
                factor = prop.getProperty("Factor");
            } catch (Exception e) {
                Logger.w(TAG, "load fct from raw failed");
            } finally {
                FileUtil.safeCloseStream(in);
            }
        }
    }

    public static String getSdkDynamicSignType() {
        return sdkDynamicSignType;
    }
}
