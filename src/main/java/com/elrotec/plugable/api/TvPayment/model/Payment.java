/*
 * Request object for uniPayExt describing a one-off purchase: trade number, product, subject,
 * description, amount, currency, note, calling-app identity and a notify URL. All getters come
 * before all setters, and each private field has exactly one of each.
 */
package com.elrotec.plugable.api.TvPayment.model;

public class Payment {
	private String tradeNo;
	private String productId;
	private String subject;
	private String desc;
	/**
	 * amount is stored exactly as given, as a double; the separate currency string names its unit.
	 * An unset amount reads as 0.0.
	 */
	private double amount;
	private String currency;
	private String note;
	private String thirdAppId;
	private String thirdAppName;
	private String thirdAppPkgname;
	/**
	 * Only one notify URL is kept here, whereas CyclePayment adds unsubNotifyURL.
	 */
	private String notifyURL;
	public String getTradeNo() {
		return tradeNo;
	}
	public String getSubject() {
		return subject;
	}
	public String getDesc() {
		return desc;
	}
	public String getProductId() {
		return productId;
	}
	public double getAmount() {
		return amount;
	}
	public String getCurrency() {
		return currency;
	}
	public String getNote() {
		return note;
	}
	
	public String getThirdAppId() {
		return thirdAppId;
	}
	public String getThirdAppName() {
		return thirdAppName;
	}
	public String getThirdAppPkgname() {
		return thirdAppPkgname;
	}
	public String getNotifyURL() {
		return notifyURL;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	public void setThirdAppId(String thirdAppId) {
		this.thirdAppId = thirdAppId;
	}
	public void setThirdAppName(String thirdAppName) {
		this.thirdAppName = thirdAppName;
	}
	public void setThirdAppPkgname(String thirdAppPkgname) {
		this.thirdAppPkgname = thirdAppPkgname;
	}
	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}
	@Override
	public String toString() {
		// Every field is printed, with amount in double form, for example 9.9 or 10.0.
		return "Payment [ tradeNo=" + tradeNo + ", productId=" + productId
				+ ", subject=" + subject + ", desc=" + desc 
				+ ", amount=" + amount + ", currency=" + currency 
				+ ", note=" + note
				+ ", thirdAppId=" + thirdAppId 
				+ ", thirdAppName=" + thirdAppName
				+ ", thirdAppPkgname=" + thirdAppPkgname 
				+ ", notifyURL=" + notifyURL + " ]";
	}
	
	
}
