/*
 * Public-field result of authPermission: result code, description, expiry time, a string test flag
 * and a ProductInfos array that toString formats with Arrays.toString.
 */
package com.elrotec.plugable.api.TvPayment.model;

import java.util.Arrays;

public class AuthResult {
	
	public String resultCode;
	public String description;
	public String expiredTime;
	public ProductInfos[] productInfos;
	public String isTest;
	
	@Override
	public String toString() {
		return "AuthResult [description=" + description + ", expiredTime=" + expiredTime + ", productInfos="
				+ Arrays.toString(productInfos) + ", isTest=" + isTest + "]";
	}
}
