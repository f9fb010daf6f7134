/*
 * String keys naming the callable operations; since they are plain strings, callers must match
 * their exact spelling and case.
 */
package com.sdk.plugable.TvPayment.server.model;

public class InvokeCode {
	public static final String INIT = "init";

	public static final String AUTH_PERMISSION = "authPermission";

	public static final String QUERY_PAY_RESULT = "queryPayResult";

	public static final String NOTIFY_PAY_RESULT = "notifyPayResult";

	public static final String GET_ADDR = "getAddr";
}
