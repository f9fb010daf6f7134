/*
 * Mutable request bean for init, with getters and setters over private string fields: app ID,
 * nonce creation time, nonce, sign type and sign. Setters store any value as given, null included,
 * with no format or length checks.
 */
package com.sdk.plugable.TvPayment.server.model;

/**
 * Two int constants pick the network type, 0 for Wi-Fi and 1 for cellular, and no field of this
 * class holds either value.
 */
public class InitRequestModel {
    
    public static final int NET_TYPE_WIFI = 0;		//wifi网络环境
    public static final int NET_TYPE_CELLULAR = 1;	//蜂窝网络环境

    
    /**租户标识 */
    private String appId;
    
    /**随机数生成时间 */
    private String nonceCreateTime;
    
    /**随机数*/
    private String nonce;
    
    /**签名类型*/
    private String signType;
    
    /**签名*/
    private String sign;
    

    /**
     * Prints appId under the label appKey and includes the sign, so logs show both the app
     * identifier and the full signature.
     */
    @Override
    public String toString() {
        return "InitRequestModel [ appKey=" + appId
                + ", nonceCreateTime=" +  nonceCreateTime
                + ", nonce=" + nonce
                + ", signType=" + signType
                + ", sign=" + sign
                + " ]";
    }
    
    public String getAppId(){
        return appId;
    }
    
    public String getNonceCreateTime(){
        return nonceCreateTime;
    }
    
    public String getNonce(){
        return nonce;
    }
    
    public void setAppId(String appId){
        this.appId = appId;
    }
    
    public void setNonceCreateTime(String nonceCreateTime){
        this.nonceCreateTime = nonceCreateTime;
    }
    
    public void setNonce(String nonce){
        this.nonce = nonce;
    }
    
    public String getSignType(){
        return signType;
    }
    
    public String getSign(){
        return sign;
    }
    
    public void setSignType(String signType){
        this.signType = signType;
    }
    
    public void setSign(String sign){
        this.sign = sign;
    }
}
