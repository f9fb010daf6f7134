/*
 * Response-header model whose public mutable fields carry a sign, an auth token, the sign type,
 * the token expiry time and a user ID.
 */
package com.sdk.plugable.TvPayment.server.model;

public class HttpRespHeadModel {
    
    /**响应鉴权信息的签名*/
    public String sign;
    
    /**响应的鉴权信息*/
    public String authToken;
    
    /**签名类型*/
    public String signType;
    
    /**鉴权信息过期时间*/
    public String tokenExpiredTime;
    
    /**
     * userId is the only field that toString leaves out, so logged instances never show it.
     */
    public String userId;

    @Override
    public String toString() {
        return "HttpRespHeadModel [ sign=" + sign
                + ", authToken=" +  authToken
                + ", signType=" +  signType
                + ", tokenExpiredTime=" +  tokenExpiredTime
                + " ]";
    }


}
