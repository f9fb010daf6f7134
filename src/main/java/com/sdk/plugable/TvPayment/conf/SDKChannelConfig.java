/*
 * Reads the raw resource named channel, decrypts it with the shared AES crypt service and parses
 * the result as properties. Only CurrentSdkStaticVersion is kept, in a static field that
 * getSdkStaticVersion returns. The method returns SUCCESS or FAILURE and always closes the stream.
 */
package com.sdk.plugable.TvPayment.conf;

import android.content.Context;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.AbilityServiceFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SDKChannelConfig {
    private static final String TAG = "SDKChannelConfig";
    public static String CurrentSdkStaticVersion = "";

    public static int loadSystemConfig(Context mContext) {
        Properties prop = new Properties();
        InputStream in = null;
        // 加载系统CP配置
        try {
            // in is always null at this point, so the resource is always opened. The id is looked
            // up in mContext's package but the resource is opened through the platform service
            // context. A missing resource gives id 0, and the Resources.NotFoundException that
            // follows is caught below and returned as FAILURE.
            if (null == in) {
                Logger.d(TAG, "loadSystemChannelConfig R.raw.channel");
                in = AbilityServiceFactory.getInstance().getPlatformService()
                        .getContext().getResources().openRawResource(mContext
                                .getResources().getIdentifier("channel",
                                        "raw", mContext.getPackageName()));
            }
            if (null != in) {
                String configStr = AbilityServiceFactory.getInstance().getCryptService().decryptAES(PaymentTools.inputStream2Bytes(in));
                Logger.d(TAG, "configStr = " + configStr);
                prop.load(new ByteArrayInputStream(configStr.getBytes("UTF-8")));
                // An absent key makes the field null rather than empty.
                CurrentSdkStaticVersion = prop
                        .getProperty("CurrentSdkStaticVersion");
                return ErrorCode.SUCCESS;
            }
        } catch (IOException e) {
            Logger.e(TAG, "loadSystemConfig IOException ", e);
            return ErrorCode.FAILURE;
        } catch (Exception e) {
            Logger.e(TAG, "loadSystemConfig Exception", e);
            return ErrorCode.FAILURE;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.e(TAG, "close IOException!", e);
                }
            }
        }
        // Reached only when openRawResource returns null.
        return ErrorCode.FAILURE;
    }

    public static String getSdkStaticVersion() {
        return CurrentSdkStaticVersion;
    }
}
