/*
 * Result type for the PaymentCallback of uniPayExt, subsPay and cancelCyclePay. It holds trade
 * status, uin, a consume stream id, three charge amounts, currency, country, share, pay channel,
 * note and a test flag. Each field is private and has a plain getter and setter.
 */
package com.elrotec.plugable.api.TvPayment.model;

public class PayResult {
	private String tradeStatus;
	private String uin;
	private String consumeStreamId;
	/**
	 * Amounts are doubles, so sums can carry binary rounding (0.1 + 0.2 gives
	 * 0.30000000000000004). An amount that is never set reads as 0.0.
	 */
	private double chargeAmount;
	/**
	 * The incl-VAT and excl-VAT amounts are stored independently. No setter derives one from the
	 * other or from chargeAmount.
	 */
	private double chargeAmountIncVAT;
	private double chargeAmountExclVAT;
	private String currency;
	private String country;
	private double share;
	private String payChannel;
	private String note;
	/**
	 * isTest is a String, not a boolean, matching AuthResult.isTest.
	 */
	private String isTest;
	
	public String getTradeStatus() {
		return tradeStatus;
	}
	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
	public String getUin() {
		return uin;
	}
	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getConsumeStreamId() {
		return consumeStreamId;
	}
	public void setConsumeStreamId(String consumeStreamId) {
		this.consumeStreamId = consumeStreamId;
	}
	public double getChargeAmount() {
		return chargeAmount;
	}
	public void setChargeAmount(double chargeAmount) {
		this.chargeAmount = chargeAmount;
	}
	public double getChargeAmountIncVAT() {
		return chargeAmountIncVAT;
	}
	public void setChargeAmountIncVAT(double chargeAmountIncVAT) {
		this.chargeAmountIncVAT = chargeAmountIncVAT;
	}
	public double getChargeAmountExclVAT() {
		return chargeAmountExclVAT;
	}
	public void setChargeAmountExclVAT(double chargeAmountExclVAT) {
		this.chargeAmountExclVAT = chargeAmountExclVAT;
	}

	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public double getShare() {
		return share;
	}
	public void setShare(double share) {
		this.share = share;
	}
	public String getPayChannel() {
		return payChannel;
	}
	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	public String getIsTest() {
		return isTest;
	}
	public void setIsTest(String isTest) {
		this.isTest = isTest;
	}
	@Override
	public String toString() {
		// Doubles are concatenated with their default text form, so a charge of 5 prints as "5.0".
		return "PayResult [ tradeStatus=" + tradeStatus + ", uin=" + uin
				+ ", consumeStreamId=" + consumeStreamId
				+ ", chargeAmount=" + chargeAmount 
				+ ", chargeAmountIncVAT=" + chargeAmountIncVAT 
				+ ", chargeAmountExclVAT=" + chargeAmountExclVAT
				+ ", currency=" + currency
				+ ", country=" + country 
				+ ", share=" + share 
				+ ", payChannel=" + payChannel 
				+ ", note=" + note+ ", isTest="+isTest + " ]";
	}
	
	
}
