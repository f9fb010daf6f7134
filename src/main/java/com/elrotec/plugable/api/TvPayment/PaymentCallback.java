/*
 * Generic single-method callback that delivers an int status plus a typed result.
 */
package com.elrotec.plugable.api.TvPayment;

public interface PaymentCallback<T> {
	public void onResult(int resultState,T data);
}
