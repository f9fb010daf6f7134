/*
 * Request object for subsPay, describing a recurring purchase by trade number, product, note,
 * calling-app identity and two URLs, one for notifications and one for unsubscribe notifications.
 * Every field is a private String with a matching getter and setter. Nothing sets defaults, so an
 * unset field reads as null.
 */
package com.elrotec.plugable.api.TvPayment.model;

public class CyclePayment {
/**
 * tradeNo is a String, the same type that cancelCyclePay takes for its tradeNo argument.
 */
private String tradeNo;
private String productId;
private String note;
private String thirdAppId;
private String thirdAppName;
private String thirdAppPkgname;
private String notifyURL;
private String unsubNotifyURL;
public String getTradeNo() {
	return tradeNo;
}
public void setTradeNo(String tradeNo) {
	this.tradeNo = tradeNo;
}
public String getProductId() {
	return productId;
}
public void setProductId(String productId) {
	this.productId = productId;
}
public String getNote() {
	return note;
}
public void setNote(String note) {
	this.note = note;
}

public String getThirdAppId() {
	return thirdAppId;
}
public void setThirdAppId(String thirdAppId) {
	this.thirdAppId = thirdAppId;
}
public String getThirdAppName() {
	return thirdAppName;
}
public void setThirdAppName(String thirdAppName) {
	this.thirdAppName = thirdAppName;
}
public String getThirdAppPkgname() {
	return thirdAppPkgname;
}
public void setThirdAppPkgname(String thirdAppPkgname) {
	this.thirdAppPkgname = thirdAppPkgname;
}
public String getNotifyURL() {
	return notifyURL;
}
public void setNotifyURL(String notifyURL) {
	this.notifyURL = notifyURL;
}
public String getUnsubNotifyURL() {
	return unsubNotifyURL;
}
public void setUnsubNotifyURL(String unsubNotifyURL) {
	this.unsubNotifyURL = unsubNotifyURL;
}
@Override
public String toString() {
	// Fields are joined with "," and no space, unlike the ", " separators in Payment and
	// PayResult.
	return "CyclePayment [tradeNo=" + tradeNo + ",productId=" + productId
			+ ",note=" + note 
			+ ",thirdAppId=" + thirdAppId 
			+ ",thirdAppName=" + thirdAppName + ",thirdAppPkgname=" +thirdAppPkgname
			+ ",notifyURL=" + notifyURL + ",unsubNotifyURL=" + unsubNotifyURL + "]";
}
}
