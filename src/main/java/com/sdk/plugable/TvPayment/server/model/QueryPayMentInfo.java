/*
 * Result of a payment query, in public mutable fields. All eleven fields are strings, amount and
 * isTest included, so callers parse numbers and flags themselves.
 */
package com.sdk.plugable.TvPayment.server.model;

public class QueryPayMentInfo {

    /**结果标识*/
    public String resultCode;
    
    /**映射商户内部订单号,响应参数，返回给商户*/
    public String consumeStreamId;
    
    
    /**交易金额*/
    public String amount;

    /**商户的订单号*/
    public String tradeNo;

    /**商品编码*/
    public String productId;
    
    /**是否为测试订单*/
    public String isTest;
    
    /**用户标识*/
    public String userId;
    
    /**备注*/
    public String note;
    
    /**商品名称*/
    public String productName;

    /**订单状态*/
    public String tradeStatus;
    
    /**币种*/
    public String currency;
    
    /**
     * Prints all eleven fields, in declaration order, so a logged query result shows every value
     * including userId and note.
     */
    @Override
    public String toString() {
        return "QueryPayMentInfo [ resultCode=" + resultCode
                + ", consumeStreamId=" +  consumeStreamId
                + ", amount=" +  amount
                + ", tradeNo=" +  tradeNo
                + ", productId=" + productId
                + ", isTest=" + isTest
                + ", userId=" + userId
                + ", note=" + note
                + ", productName=" + productName
                + ", tradeStatus=" + tradeStatus
                + ", currency=" + currency
                + " ]";
    }
}
