/*
 * Request for queryPayment that identifies a trade by tradeNo and thirdAppId. Both read as null
 * until set.
 */
package com.elrotec.plugable.api.TvPayment.model;

public class QueryPayment {
	private String tradeNo;
	private String thirdAppId;

	public String getTradeNo() {
		return tradeNo;
	}

	
	public String getThirdAppId() {
		return thirdAppId;
	}


	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	
	public void setThirdAppId(String thirdAppId) {
		this.thirdAppId = thirdAppId;
	}


	@Override
	public String toString() {
		return "QueryPayment [ tradeNo=" + tradeNo + ", thirdAppId=" + thirdAppId+ " ]";
	}
}
