/*
 * Declares the payment service contract that @ExposedService registers as TvPaymentService. The
 * implementing class is named only as a string in the annotation. Init takes an AppInfo, and the
 * other methods cover authorization, payment query, one-off payment, subscription and subscription
 * cancel. Six request methods return an int and also report a typed result through a
 * PaymentCallback.
 */
package com.elrotec.plugable.api;

import android.content.Context;

import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.TvPayment.PaymentCallback;
import com.elrotec.plugable.api.TvPayment.model.AppInfo;
import com.elrotec.plugable.api.TvPayment.model.AuthResult;
import com.elrotec.plugable.api.TvPayment.model.CyclePayment;
import com.elrotec.plugable.api.TvPayment.model.PayResult;
import com.elrotec.plugable.api.TvPayment.model.Payment;
import com.elrotec.plugable.api.TvPayment.model.PaymentState;
import com.elrotec.plugable.api.TvPayment.model.QueryPayment;

/**
 * impl is a plain string, so the compiler does not check it against any class; renaming the
 * implementation needs this value changed by hand.
 */
@ExposedService(name = "TvPaymentService", impl = "com.sdk.plugable.TvPayment.TvPaymentService")
public interface IServiceTvPayment {
	public void Init(int versionCheckLevel, AppInfo info, PaymentCallback<Integer> callback);
	
	public int authPermission(String thirdappid, String productid,String uin, PaymentCallback<AuthResult> callback) ;

	public int authPermission(String thirdappid, String productid,PaymentCallback<AuthResult> callback) ;

	public int queryPayment(QueryPayment queryPayment, Context ctx,PaymentCallback<PaymentState> callback) ;
	
	public int uniPayExt(Payment payment, Context ctx,PaymentCallback<PayResult> callback) ;

	public int subsPay(CyclePayment payment,Context ctx, PaymentCallback<PayResult> callback);

	public int cancelCyclePay(String tradeNo, Context ctx,PaymentCallback<PayResult> callback);
	
	public String getLoginUin();

	public String getSDKVersion();

	public void destroy();
}
