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

    /**
     * The resource id is looked up by the name "channel" in mContext's package, but opened through
     * the platform service context's resources. Returns SUCCESS only after the data is decrypted
     * and parsed.
     */
    public static int loadSystemConfig(Context mContext){
        int returnCode = ErrorCode.FAILURE;
        Properties prop = new Properties();
        InputStream in = null;

        try {
            if (null == in) {
                Logger.d(TAG, "loadSystemChannelConfig R.raw.channel");
                in = AbilityServiceFactory.getInstance().getPlatformService().getContext().getResources().openRawResource(mContext
                        .getResources().getIdentifier("channel", "raw",
                                mContext.getPackageName()));
            }

            if (in == null) {
                return ErrorCode.FAILURE;
            }


            String cryptStr = AbilityServiceFactory.getInstance().getCryptService()
                    .decryptAES(PaymentTools.inputStream2Bytes(in));

            String configStr = cryptStr;

            // the decrypted config itself is not logged
            Logger.d(TAG, "configStr loaded = " + (configStr != null));

            // A null decrypt result throws here and is caught as Exception. The method then
            // returns FAILURE and CurrentSdkStaticVersion keeps its previous value.
            prop.load(new ByteArrayInputStream(configStr.getBytes("UTF-8")));

            // Becomes null if the key is absent.
            CurrentSdkStaticVersion = prop.getProperty("CurrentSdkStaticVersion");

            returnCode = ErrorCode.SUCCESS;

        } catch (IOException e) {
            Logger.e(TAG,"loadSystemConfig IOException ", e);
        } catch(Exception e){
            Logger.e(TAG, "loadSystemConfig Exception", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.e(TAG, "close IOException!", e);
                }
            }
        }
        return returnCode;
    }


    public static String getSdkStaticVersion() {
        return CurrentSdkStaticVersion;
    }
}
