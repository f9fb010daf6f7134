package com.sdk.plugable.TvPayment.server.model;

/**
 * Init response model with public mutable string fields for the result code and the SDK upgrade
 * switches, plus a nested UpgradeInfoModel.
 */
public class InitRespModel {

    /**结果标识*/
    public String resultCode;
    
    /**强制升级标识*/
    public String mandatoryUpdate;
    
    /**升级地址*/
    public String sdkUpdateUrl;
    
    /**更新时间*/
    public String sdkUpdateTime;
    
    /**更新版本号*/
    public String sdkUpdateVersion;
    
    /**升级文件内容hash*/
    public String sdkFileHash;
    
    /**客户端强制升级开关*/
    public String mandatoryUpdateSwitch;
    
    /**客户端主动静默升级*/
    public String silenceUpdateSwitch;


    /**升级信息*/
    public UpgradeInfoModel upgradeInfo;
    /**
     * Prints the eight scalar fields but not upgradeInfo, so a logged response hides the plugin
     * upgrade list.
     */
    @Override
    public String toString() {
        return "InitRespModel [ resultCode=" + resultCode
                + ", mandatoryUpdate=" +  mandatoryUpdate
                + ", sdkUpdateUrl=" +  sdkUpdateUrl
                + ", sdkUpdateTime=" +  sdkUpdateTime
                + ", sdkUpdateVersion=" + sdkUpdateVersion 
                + ", sdkFileHash=" + sdkFileHash
                + ", mandatoryUpdateSwitch=" + mandatoryUpdateSwitch
                + ",silenceUpdateSwitch=" + silenceUpdateSwitch
                + " ]";
    }
}
