/*
 * A plain holder for one order's state, filled from the portal's query reply and handed to
 * queryPayment's callback. It has only getters and setters, plus a toString that lists all
 * thirteen fields in declaration order, which the example prints.
 */
package com.elrotec.plugable.api.TvPayment.model;

/**
 * queryPayment's answer: the state of one order as the portal reports it.
 */
public class PaymentState {
	/**
	 * When the reply has no trade number, packQueryOrderCallback fills in the number that was
	 * asked for, as RulesTest checks.
	 */
	private String tradeNo;
	/**
	 * Kept as text rather than a number.
	 */
	private String tradeStatus;
	private String uin;
	/**
	 * A primitive, so it reads 0.0 when the reply carried no amount rather than null.
	 */
	private double amount;
	private String consumeStreamId;
	private String currency;
	private String country;
	private String payChannel;
	private String subject;
	/**
	 * packQueryOrderCallback can fill this from the reply's note field, as RulesTest checks.
	 */
	private String desc;
	private String note;
	private String thirdAppId;
	/**
	 * Kept as text, not a boolean.
	 */
	private String isTest;

	public String getTradeNo() {
		return tradeNo;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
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
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getConsumeStreamId() {
		return consumeStreamId;
	}
	public void setConsumeStreamId(String consumeStreamId) {
		this.consumeStreamId = consumeStreamId;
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
	public String getPayChannel() {
		return payChannel;
	}
	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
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
	public String getIsTest() {
		return isTest;
	}
	public void setIsTest(String isTest) {
		this.isTest = isTest;
	}

	@Override
	public String toString() {
		// Fields that were never set print as "null", and amount prints in Java's double form,
		// e.g. 9.9 prints as "9.9" and an unset amount as "0.0".
		return "PaymentState [ tradeNo=" + tradeNo
				+ ", tradeStatus=" + tradeStatus
				+ ", uin=" + uin
				+ ", amount=" + amount
				+ ", consumeStreamId=" + consumeStreamId
				+ ", currency=" + currency
				+ ", country=" + country
				+ ", payChannel=" + payChannel
				+ ", subject=" + subject
				+ ", desc=" + desc
				+ ", note=" + note
				+ ", thirdAppId=" + thirdAppId
				+ ", isTest=" + isTest + " ]";
	}
}
