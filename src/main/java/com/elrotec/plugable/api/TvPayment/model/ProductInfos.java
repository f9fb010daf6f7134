/*
 * Public-field description of one product inside AuthResult.productInfos. It holds id, name and
 * description; prices and reward points as ints; a cycle unit and length; a rental term; a
 * purchase limit; and the allowed pay channels.
 */
package com.elrotec.plugable.api.TvPayment.model;

import java.util.List;

public class ProductInfos{
	public String productId;
	public String productName;
	public String productDescription;
	/**
	 * price and listPrice are ints, unlike the double amounts in Payment and PayResult.
	 */
	public int price;
	public String cycleUnit;
	public int cycleLength;
	public String serviceId;
	public String purchaseType;
	public String domain;
	
	public int listPrice;
	public int iptvRewardPoints;
	public int teleRewardPoints;
	public int vCoins;
	
	public int rentalTerm;
	
	public int limitTimes;
	
	/**
	 * Stays null unless assigned, and toString then prints "null"; otherwise it uses
	 * List.toString, for example [a, b].
	 */
	public List<String> payChannelList;

	@Override
	public String toString() {
		return "ProductInfos [productId=" + productId + ", productName=" + productName + ", productDescription="
				+ productDescription + ", price=" + price + ", cycleUnit=" + cycleUnit + ", cycleLength="
				+ cycleLength + ", serviceId=" + serviceId + ", purchaseType=" + purchaseType + ", domain=" + domain
				+ ", listPrice=" + listPrice + ", iptvRewardPoints=" + iptvRewardPoints + ", teleRewardPoints="
				+ teleRewardPoints + ", vCoins=" + vCoins + ", rentalTerm=" + rentalTerm + ", limitTimes=" + limitTimes
				+ ", payChannelList=" + payChannelList + "]";
	}
	
	
}
