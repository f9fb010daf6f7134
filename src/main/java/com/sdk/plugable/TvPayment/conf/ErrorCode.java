/*
 * Holds the payment plugin's result codes and converts server result codes into the SDK's integer
 * codes. The string constants are either six-digit server codes or short payment status strings.
 * The JSON helpers wrap a code in a one-field resultCode object for callbacks. serverToSdkCode
 * parses a server code as a decimal number, maps it through a switch and logs the chosen code with
 * its description.
 */
package com.sdk.plugable.TvPayment.conf;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

public class ErrorCode {
    private static final String TAG = "ErrorCode";

    /** function while return success; */
    public static final int SUCCESS = 0;

    /** function while return failure; */
    public static final int FAILURE = -1;

    /**
     * The six-digit codes parse to the numbers that serverToSdkCode switches on: PAY_FAILED
     * "000399" becomes 399 and maps to -18003, and CANCEL_PAY "000302" becomes 302 and maps to
     * -18004.
     */
    public static final String PAY_FAILED = "000399"; // 支付失败
    public static final String PAY_FAILED_NO_MONEY = "000301"; // 余额不足
    public static final String PAY_FAILED_CANCEL = "3"; // 用户取消
    public static final String PAY_FAILED_OTHER = "9"; // 其他失败原因
    public static final String PAY_FAILURE_NOT_ENOUGH_BALANCE = "2"; // 话费不足
    public static final String CANCEL_PAY = "000302"; // 取消支付
    public static final String IN_PAY = "000300"; // 在支付中
    public static final String PARAM_ERROR = "000100";// 参数错误
    public static final String EMPTY_CARRIERID = "000105";// carrierId 为空
    public static final String NETWORK_ERROR = "000001";// 网络错误
    public static final String UNKNOWN_ERROR = "000199";// 未知错误
    public static final String REQUEST_TIMEOUT = "000104";// 请求超时

    public static final String SUCCESS_000000 = "000000";

    /**
     * PAY_IN has the same value as FLAGONE, and PAY_SUCCESS the same as FLAGZERO, so an equals()
     * comparison cannot tell which constant a value came from.
     */
    public static final String PAY_IN = "1"; // 支付中
    public static final String PAY_SUCCESS = "0";// 支付成功
    public static final String FLAGONE = "1";
    public static final String FLAGZERO = "0";

    public static final int HTTP_SUCCESS = 200;

    /**
     * Produces the same text as getCallbackError(SUCCESS_000000).
     */
    public static String getResultSuccess() {
        return "{\"resultCode\":\"000000\"}";
    }

    /**
     * The code is inserted without escaping, so getCallbackError(PAY_FAILED) gives
     * {"resultCode":"000399"}, and a null code gives the literal text null inside the quotes.
     */
    public static String getCallbackError(String errorCode) {
        String result = "{\"resultCode\":\"" + errorCode + "\"}";
        return result;
    }

    /**
     * Produces the same text as getCallbackError(NETWORK_ERROR).
     */
    public static String getNetWorkError() {

        return "{\"resultCode\":\"000001\"}";
    }

    /**
     * If StringUtil.isEmpty reports the input empty, the result stays SUCCESS (0). Otherwise
     * Integer.valueOf parses the input as decimal and drops leading zeros, so "000301" becomes 301
     * and maps to -18003. Text that is not a number throws NumberFormatException, and this method
     * does not catch it.
     */
    public static int serverToSdkCode(String serverCode) {
        int sdkCode = SUCCESS;
        // The description is used only in the debug log below; it does not affect the return
        // value.
        String sdkCodeDesc = "";
        if (!StringUtil.isEmpty(serverCode)) {
            switch (Integer.valueOf(serverCode)) {
                case 0:// 成功
                    sdkCode = ErrorCode.SUCCESS;
                    sdkCodeDesc = "COM_PLATFORM_SUCCESS";
                    break;
                case 1:
                    sdkCode = -9991;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_ONLINE_CHECK_FAILURE";
                    break;
                // Several server codes share one result: 2 and 104 both map to -23002, 110 and 120
                // to -10011, 103 and 130 to -10, 101 and 201 to -28004, and 301, 303 and 399 to
                // -18003. A caller therefore cannot recover the server code from the SDK code.
                case 2:
                    sdkCode = -23002;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_TIME_OUT";
                    break;
                case 3:// 网络链接错误
                    sdkCode = -2;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_NETWORK_FAIL";
                    break;
                case 100:// 参数错误
                    sdkCode = -5;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_PARAM";
                    break;
                case 101:// 验签失败
                    sdkCode = -28004;
                    sdkCodeDesc = "COM_PLATFORM_AUTH_FAILURE_SIGN_INVALID";
                    break;
                case 103:
                    sdkCode = -10;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_SERVER_RETURN_ERROR";
                    break;
                case 104:// 系统超时
                    sdkCode = -23002;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_TIME_OUT";
                    break;
                case 110:// 用户不存在
                    sdkCode = -10011;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_USER_NOT_EXIST";
                    break;
                case 111:// 密码错误
                    sdkCode = -104;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_ACCOUNT_PASSWORD_ERROR";
                    break;
                case 112:// 账号无效
                    sdkCode = -100;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_ACCOUNT_INVALID";
                    break;
                case 120:// 用户名不存在
                    sdkCode = -10011;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_USER_NOT_EXIST";
                    break;
                case 130:// 服务器返回错误
                    sdkCode = -10;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_SERVER_RETURN_ERROR";
                    break;
                case 199:// 未知错误
                    sdkCode = FAILURE;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_UNKNOWN";
                    break;
                case 200:// 错误的APPKEY
                    sdkCode = -8;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_APP_KEY_INVALID";
                    break;
                case 201:// 授权失败
                    sdkCode = -28004;
                    sdkCodeDesc = "COM_PLATFORM_AUTH_FAILURE";
                    break;
                case 300:// 已经提交请求，请不要重复提交请求
                    sdkCode = -4004;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_PAY_REQUEST_SUBMITTED";
                    break;
                case 301:// 支付失败
                    sdkCode = -18003;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_PAY_FAILURE";
                    break;
                case 302:// 支付取消
                    sdkCode = -18004;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_PAY_CANCEL";
                    break;
                case 303:// 支付失败
                    sdkCode = -18003;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_PAY_FAILURE";
                    break;
                case 399:// 其他失败原因
                    sdkCode = -18003;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_PAY_FAILURE";
                    break;
                case 400:// 不存在的付款请求
                    sdkCode = -19032;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_UNEXIST_ORDER";
                    break;
                // Any number not listed, such as 105 from EMPTY_CARRIERID or a negative value,
                // falls here and becomes FAILURE (-1), the same result as 199.
                default:
                    sdkCode = ErrorCode.FAILURE;
                    sdkCodeDesc = "COM_PLATFORM_ERROR_UNKNOWN";
                    break;
            }
        }
        Logger.d(TAG, "callback code = " + sdkCode + ", desc = " + sdkCodeDesc);
        return sdkCode;
    }
}
