/*
 * Groups the platform's integer result codes as public static final int constants.
 * COM_PLATFORM_SUCCESS is the only zero value and every other constant is negative, so a zero
 * check alone separates success from all other codes, including -4006 whose name contains SUCCESS.
 * The values cluster in blocks by magnitude, for example -4001 to -4006 and -25001 to -25014, but
 * they are not declared in numeric order, so search the whole class for a value before adding a
 * new one. Being compile-time constants, they are inlined into the code that reads them, and
 * changing a value needs that code recompiled too.
 */
package com.sdk.plugable.TvPayment.server.model;

/**
 * 错误码
 */
public final class DynamicErrorCode {

    /** 成功 */
    public static final int COM_PLATFORM_SUCCESS = 0;

    /** 服务器未知错误 */
    public static final int COM_PLATFORM_ERROR_UNKNOWN = -1;
    /** 服务器网络错误 */
    public static final int COM_PLATFORM_ERROR_NETWORK_FAIL = -2;
    /** client app id错误 */
    public static final int COM_PLATFORM_ERROR_CLIENT_APP_ID_INVALID = -6;
    /** session id错误 */
    public static final int COM_PLATFORM_ERROR_SESSIONID_INVALID = -4;
    /** 包名错误 */
    public static final int COM_PLATFORM_ERROR_PACKAGE_INVALID = -3;
    /** 参数错误 */
    public static final int COM_PLATFORM_ERROR_PARAM = -5;
    /** 当前操作失败 */
    public static final int COM_PLATFORM_FAILED = -16;
    /** 无图片 */
    public static final int COM_PLATFORM_ERROR_NO_CUSTOM_PHOTO = -1002;
    /** 发送验证码次数过多 */
    public static final int COM_SEND_TOO_MORE = -25011;
    /**
     * -25012 sits in the -25001 to -25014 block between -25011 just above and -25014 just below;
     * -25013 is declared further down the class.
     */
    public static final int COM_VIP_CANT_FIND = -25012;
    /** 服务器未响应 */
    public static final int COM_MAINTENANCE_PLATFORM = -25014;
    /** 账号参数错误 */
    public static final int COM_PLATFORM_ERROR_ACCOUNT_INVALID = -100;
    /** ios端开放平台API内部错误 */
    public static final int COM_PLATFORM_ERROR_IGNORE_UPLOAD = -110;
    /** 邮箱验证发送失败 */
    public static final int COM_PLATFORM_ERROR_VERIFY_ACCOUNT_FAIL = -108;
    /** 市里赠送账号生成过多 */
    public static final int COM_PLATFORM_ERROR_TOO_MUCH_ACCOUNT_REGISTED = -105;
    /** 注册失败 */
    public static final int COM_PLATFORM_ERROR_REGIST_FAIL = -106;
    /** 账号已存在 */
    public static final int COM_PLATFORM_ERROR_ACCOUNT_HAS_EXIST = -107;
    /** 账号不存在 */
    public static final int COM_PLATFORM_ERROR_ACCOUNT_NOT_EXIST = -103;
    /** 密码不正确 */
    public static final int COM_PLATFORM_ERROR_ACCOUNT_PASSWORD_ERROR = -104;
    /** 第三方平台返回的登陆失败信息 */
    public static final int COM_PLATFORM_ERROR_LOGIN_FAIL = -102;
    /** 密码参数格式错误 */
    public static final int COM_PLATFORM_ERROR_PASSWORD_INVALID = -101;
    /** 参数错误 */
    public static final int COM_PLATFORM_ERROR_PARAMETER_INVALID = -109;
    /** 账号参数格式错误 */
    public static final int COM_PLATFORM_ERROR_PARAMETER_INVALID_ACCOUNT = -113;
    /** 参数错误token */
    public static final int COM_PLATFORM_ERROR_PARAMETER_TOKEN_INVALID = -114;

    /** 三方访问，用户取消操作 */
    public static final int COM_PLATFORM_ERROR_CANCEL = -12;
    /** 尚未登录，没有用户id信息 */
    public static final int COM_PLATFORM_ERROR_HAS_NOT_LOGIN = -11;
    /** 超过了单个账号最多登录用户数的限制 */
    public static final int COM_PLATFORM_ERROR_TOO_MUCH_ACCOUNT_LOGINED = -17002;
    /** 反馈ID错误 */
    public static final int COM_PLATFORM_ERROR_FEEDBACK_ID_INVALID = -17001;
    /** 用户ID不存在 */
    public static final int COM_PLATFORM_ERROR_USER_NOT_EXIST = -10011;
    /** tag不能为空 */
    public static final int COM_PLATFORM_ERROR_CLIENT_TAG = -16001;
    /** 发送的tag不是合法tag */
    public static final int COM_PLATFORM_ERROR_INVALID_COMMAND_TAG = -16002;
    /** 发送的内容不能包含tag字符 */
    public static final int COM_PLATFORM_ERROR_INVALID_CONTENT_TAG = -16003;
    /** 其他自定义信息错误 */
    public static final int COM_PLATFORM_ERROR_CUSTOM_TAG_ARG_NOT_ENOUGH = -16004;
    /** 其他自定义信息错误 */
    public static final int COM_PLATFORM_ERROR_CUSTOM_TAG_ARG_NOT_INVALID = -16005;
    /** 发送内容为空，或者超过长度 */
    public static final int COM_PLATFORM_ERROR_CONTENT_LENGTH_INVALID = -15001;
    /** 不允许向该好友发送请求 */
    public static final int COM_PLATFORM_ERROR_NOT_ALLOWED_TO_SEND_MSG = -15002;
    /** 不允许安卓平台向自己发消息 */
    public static final int COM_PLATFORM_ERROR_CAN_NOT_SEND_MSG_TO_SELF = -15003;
    /** 未登录 */
    public static final int COM_PLATFORM_ERROR_NOT_LOGGEDIN = -17;
    /** 没有权限删除朋友 */
    public static final int COM_PLATFORM_ERROR_UNPERMISSTION = -15;
    /** 系统未初始化 */
    public static final int COM_PLATFORM_ERROR_SDK_VALID = -14;
    /** 消息处理状态错误 */
    public static final int COM_PLATFORM_ERROR_MSG_NOT_EXIST = -14001;
    /** 3rd处理消息时，未实现回调的情况 */
    public static final int COM_PLATFORM_ERROR_UNCHECK = -13;
    /** app标识错误 */
    public static final int COM_PLATFORM_ERROR_APP_ID_INVALID = -13001;
    /** 操作标识错误 */
    public static final int COM_PLATFORM_ERROR_ACTIVITY_TYPE_INVALID = -13002;
    /** 第三方需要对uin作校验 */
    public static final int COM_PLATFORM_ERROR_USE_INVIALD = -23003;
    /** 朋友已存在 */
    public static final int COM_PLATFORM_ERROR_ALREADY_BE_YOUR_FRIEND = -11002;
    /** 已达到最大朋友数 */
    public static final int COM_PLATFORM_ERROR_ARRIVE_MAX_FRIEND_NUM = -11004;
    /** 留言字数超限或者为空 */
    public static final int COM_PLATFORM_ERROR_NOTE_LENGTH_INVALID = -11003;
    /** 服务器返回错误 */
    public static final int COM_PLATFORM_ERROR_SERVER_RETURN_ERROR = -10;
    /** 用户切换账号 */
    public static final int COM_PLATFORM_ERROR_USER_SWITCH_ACCOUNT = -50;
    /** 要求用户重启 */
    public static final int COM_PLATFORM_ERROR_USER_RESTART = -51;

    /** 无SIM卡 */
    public static final int COM_PLATFORM_ERROR_NO_SIM = -9;
    /** 更换头像未变化\\更换appicon 时未变化 */
    public static final int COM_PLATFORM_ERROR_ICON_NOT_CHANGED = -2002;
    /** 网络异常 */
    public static final int COM_PLATFORM_ERROR_NETWORK_ERROR = -7;
    /** 在线检验失败 */
    public static final int COM_PLATFORM_ERROR_ONLINE_CHECK_FAILURE = -9991;
    /** 强制关闭 */
    public static final int COM_PLATFORM_ERROR_FORCE_CLOSE = -9990;
    /** 支付账户已经被锁定 */
    public static final int COM_PLATFORM_ERROR_PAY_ACCOUNT_NOT_ACTIVED = -3002;
    /** 余额不足 */
    public static final int COM_PLATFORM_ERROR_BALANCE_NOT_ENOUGH = -4002;
    /** 排行榜ID错误 */
    public static final int COM_PLATFORM_ERROR_LEADER_BOARD_NO_EXIST = -19001;
    /** 无为用户更新的app图标 */
    public static final int COM_PLATFORM_ERROR_NO_CUSTOM_APP_ICON = -2003;
    /** app不存在 */
    public static final int COM_PLATFORM_ERROR_APP_NOT_EXIST = -2001;
    /** 当前无在玩好友 */
    public static final int COM_PLATFORM_ERROR_NO_PLAYING_FRIEND = -19003;
    /** 成就id不存在 */
    public static final int COM_PLATFORM_ERROR_ACHIEVEMENT_NO_EXIST = -19004;
    /** 排行榜ID错误 */
    public static final int COM_PLATFORM_ERROR_USER_LEADER_BOARD_NO_EXIST = -19002;
    /** 用户token无效 */
    public static final int COM_PLATFORM_ERROR_INVALID_THIRDSESSIONID = -20001;
    /** 产品类别错误 */
    public static final int COM_PLATFORM_ERROR_INVALID_PRODUCT_CATE = -21001;
    /** 非法的计费类型 */
    public static final int COM_PLATFORM_ERROR_INVALID_FEE_TYPE = -21002;
    /** 查询商品失败 */
    public static final int COM_PLATFORM_ERROR_INFO_UNEXISTS = -22001;
    /** 订单号不存在 */
    public static final int COM_PLATFORM_ERROR_UNEXIST_ORDER = -19032;
    /** 订单金额与系统中不一致 */
    public static final int COM_PLATFORM_ERROR_NOT_MATCH_ACCOUNT = -22003;
    /** token 超时*/
    public static final int COM_PLATFORM_ERROR_TIME_OUT = -23002;
    /**无效的商品ID*/
    public static final int COM_PLATFORM_ERROR_GOODS_ID_INVALID = -23004;
    /**
     * -23001 completes the -23001 to -23004 block with the token timeout (-23002), -23003 and the
     * invalid goods ID (-23004) declared elsewhere in the class.
     */
    public static final int COM_PLATFORM_ERROR_RESEND = -23001;
    /**查询余额失败*/
    public static final int COM_PLATFORM_ERROR_QUERY_BALANCE_FAIL = -24001;
    /**发起充值失败*/
    public static final int COM_PLATFORM_ERROR_REQUEST_SERIAL_FAIL = -24002;
    /**充值取消*/
    public static final int COM_PLATFORM_ERROR_EXIT_FROM_RECHARGE = -24003;
    /**获取随易付accessToken失败或无效*/
    public static final int COM_PLATFORM_ERROR_CHARGE_FAILED = -28003;
    /**鉴权失败*/
    public static final int COM_PLATFORM_AUTH_FAILURE = -28004;
    /**图片大小超过范围*/
    public static final int COM_PLATFORM_ERROR_IMAGE_SIZE_TOO_LARGE = -801;
    /**图片数据无效*/
    public static final int COM_PLATFORM_ERROR_IMAGE_DATA_INVALID = -802;
    /**不允许转换头像*/
    public static final int COM_PLATFORM_ERROR_PERMISSION_NOT_ENOUGH = -701;
    /**昵称无效或过长或过短*/
    public static final int COM_PLATFORM_ERROR_NICKNAME_INVALID = -201;
    /**真实姓名无效或过长或过短*/
    public static final int COM_PLATFORM_ERROR_TRUE_NAME_INVALID = -501;
    /**消费金额无效*/
    public static final int COM_PLATFORM_ERROR_RECHARGE_MONEY_INVALID = -6001;
    /**短信账号传递不正确*/
    public static final int COM_PLATFORM_ERROR_SMS_RECHARGE_ACCOUNT_INVALID = -6002;
    /**无手机号码*/
    public static final int COM_PLATFORM_ERROR_NO_PHONE_NUM = -6003;
    /**异步短信充值*/
    public static final int COM_PLATFORM_ERROR_PAY_ASYN_SMS_SENT = -6004;
    /**充值卡号无效*/
    public static final int COM_PLATFORM_ERROR_RECHARGE_CARD_NUMBER_ERROR = -7001;
    /**充值密码无效*/
    public static final int COM_PLATFORM_ERROR_RECHARGE_CARD_PASSWORD_ERROR = -7002;
    /**充值卡类型不支持*/
    public static final int COM_PLATFORM_ERROR_RECHARGE_CARD_TYPE_NOT_SUPPORT = -7003;
    /**看返回信息*/
    public static final int COM_PLATFORM_ERROR_PAGE_REQUIRED_NOT_VALID = -5001;
    /**支付密码错误*/
    public static final int COM_PLATFORM_ERROR_PAY_PASSWORD_ERROR = -3001;
    /**
     * -3003 closes the -3001 to -3003 block that also holds the wrong pay password (-3001) and the
     * locked pay account (-3002).
     */
    public static final int COM_PLATFORM_ERROR_PAY_PASSWORD_NOT_SET = -3003;
    /**
     * -4001 opens the -4001 to -4006 block, which runs on through balance not enough, -4003, pay
     * submitted, recharge submitted and recharge success.
     */
    public static final int COM_PLATFORM_ERROR_PAY_PASSWORD_NOT_VERIFY = -4001;
    
    /**支付请求已提交*/
    public static final int COM_PLATFORM_ERROR_PAY_REQUEST_SUBMITTED = -4004;
    /**充值请求已提交*/
    public static final int COM_PLATFORM_ERROR_RECHARGE_REQUEST_SUBMITTED = -4005;
    /**充值成功*/
    public static final int COM_PLATFORM_ERROR_RECHARGE_SUCCESS = -4006;
    /**表情内容过长*/
    public static final int COM_PLATFORM_ERROR_EMOTION_LENGTH_TOO_LONG = -601;
    /**
     * -602 pairs with -601 just above it; the two make up the whole -600 range of this class.
     */
    public static final int COM_PLATFORM_ERROR_EMOTION_CONTENT_INVALID = -602;

    /**
     * -401 to -404 on this line and the next three form one consecutive block, and no other
     * constant in the class uses the -400 range.
     */
    public static final int COM_PLATFORM_ERROR_HAS_SET_PHONE_NUM = -401;
    public static final int COM_PLATFORM_ERROR_PHONE_HAS_REGISTED = -402;
    public static final int COM_PLATFORM_ERROR_PHONE_SEND_REPEATED = -403;
    public static final int COM_PLATFORM_ERROR_PHONE_VERIFY_CODE_INVALID = -404;

    /**
     * -1001 pairs with -1002 (no custom photo) near the top of the class, forming the -1001 to
     * -1002 range.
     */
    public static final int COM_PLATFORM_ERROR_PHOTO_NOT_CHANGED = -1001;
    /**记录已拥有*/
    public static final int COM_PLATFORM_ERROR_ALREADY_BIND_91ACCOUNT = -19043;
    /**
     * -19041 belongs to the -19040 to -19046 block; every value in that block is declared once,
     * spread over this line and the lines further down.
     */
    public static final int COM_PLATFORM_ERROR_ALREADY_BIND_3RD_ACCOUNT = -19041;
    /**
     * -8 fills the slot between -7 (network exception) and -9 (no SIM), so the single-digit codes
     * -1 to -9 are all taken.
     */
    public static final int COM_PLATFORM_ERROR_APP_KEY_INVALID = -8;
    /**
     * -4003 falls between -4002 (balance not enough) and -4004 (pay request submitted) in the
     * -4001 to -4006 block.
     */
    public static final int COM_PLATFORM_ERROR_ORDER_SERIAL_DUPLICATE = -4003;

    /**用户无第三方账号记录*/
    public static final int COM_PLATFORM_ERROR_USER_NO_BIND_3RD_ACCOUNT = -19030;
    /**无此朋友记录*/
    public static final int COM_PLATFORM_ERROR_FRIEND_NOT_EXIST = -10012;
    /**
     * -19033 belongs to the -19030 to -19034 block, alongside -19030 (no third-party account
     * record) and -19032 (order number not found).
     */
    public static final int COM_PLATFORM_ERROR_PAY_FOR_ANOTHER_NOT_CURRENT_USER = -19033;
    /**
     * -18003 and -18004 on the next line, together with -18001 and -18002 declared further down,
     * make up the whole -18001 to -18004 block.
     */
    public static final int COM_PLATFORM_ERROR_PAY_FAILURE = -18003;
    public static final int COM_PLATFORM_ERROR_PAY_CANCEL = -18004;
    /**
     * -19040 opens the -19040 to -19046 block; the next four lines and -19041 and -19043 above
     * cover the rest of it.
     */
    public static final int COM_PLATFORM_ERROR_3RD_ACCOUNT_NO_FRIEND = -19040;
    /**
     * -19046 is the largest-magnitude value in the -19040 block, declared here out of numeric
     * order.
     */
    public static final int COM_PLATFORM_ERROR_3RD_ACCOUNT_BIND_91ACCOUNT_EXECEPTION = -19046;
    public static final int COM_PLATFORM_ERROR_3RD_ACCOUNT_HAS_BIND_91ACCOUNT = -19042;
    public static final int COM_PLATFORM_ERROR_3RD_ACCOUNT_LOGIN_INFO_LOSED = -19044;
    public static final int COM_PLATFORM_ERROR_CANNOT_VERIFY_3RD_ACCOUNT_PASSWORD = -19045;
    /**
     * -2004 completes the -2001 to -2004 block with app not found (-2001), icon not changed
     * (-2002) and no custom app icon (-2003).
     */
    public static final int COM_PLATFORM_ERROR_ICON_NO_EXIST = -2004;
    /**
     * -19034 is the last value of the -19030 to -19034 block.
     */
    public static final int COM_PLATFORM_ERROR_NOT_FRIEND = -19034;
    /**
     * -19031 sits in the -19030 to -19034 block between -19030 and -19032.
     */
    public static final int COM_PLATFORM_ERROR_CONTENT_SHARE_REPEATED = -19031;
    /**
     * -25002 belongs to the -25001 to -25014 block, next to -25001 (invalid phone number) and
     * -25003.
     */
    public static final int COM_REBIND = -25002;
    /**解绑帐号不能让余额归0*/
    public static final int COM_PLATFORM_ERROR_CAN_NOT_UNBIND = -22002;
    /**
     * -301 to -303 on this line and the next two form the whole -300 range, and no other constant
     * in the class uses it.
     */
    public static final int COM_PLATFORM_ERROR_NEW_PASSWORD_INVALID = -301;
    public static final int COM_PLATFORM_ERROR_OLD_PASSWORD_INVALID = -302;
    public static final int COM_PLATFORM_ERROR_OLD_PASSWORD_ERROR = -303;
    //未绑定手机号
    public static final int COM_UNBIND_PHONE = -25004;
    /**
     * -18001 and -18002 on the next line open the -18001 to -18004 block whose other two values
     * are declared above.
     */
    public static final int COM_PLATFORM_ERROR_TEMPLATE_ID_INVALID = -18001;
    public static final int COM_PLATFORM_ERROR_TEMPLATE_PARAMLIST_ERROR = -18002;
    
    /**当前VIP用户不存在*/
    public static final int COM_INCONSISTENT_UIN_UNVALID = -26003;
    /**当前用户不存在，或者未升级游客用户*/
    public static final int COM_INCONSISTENT_UNNEET_OFFICIAL = -26002;
    /**手机没有绑定二次激活*/
    public static final int COM_INCONSISTENT_CONTLOGINBYGUEST = -26001;
    /**任务中心不符合条件*/
    public static final int COM_UN_CONDITION = -25009;
    /**对应于已有任务池中*/
    public static final int COM_HAS_BIND = -25003;
    /**第三方账号手机与当前账号不一致*/
    public static final int COM_PHONENO_INCONSISTENT = -25005;
    /**短信已过期*/
    public static final int COM_SMSCODE_EXPIRED = -25007;
    /**短信验证码错误*/
    public static final int COM_SMSCODE_ERROR = -25006;
    /**激活手机号未验证*/
    public static final int COM_NOT_VERIFIED = -25008;
    /**当前手机号不够合法*/
    public static final int COM_PHONENO_INVALID = -25001;
    /**该账号已领取过其中物品*/
    public static final int COM_LOTTREYED = -25010;
    /**与以前记录不相符合（以前记录了手机号）*/
    public static final int COM_INCONSISTENT_BRFORE = -25013;
    /**已是游客帐号*/
    public static final int COM_GUEST_OFFICIAL_SUCCESS = -31;
    /**当前应用推广还未启动，不能进行推广领取*/
    public static final int COM_APP_PROMOTION_NO_START_PROMOTION = -27002;
    /**每天对应电视当日首次启动推广只能进行一次*/
    public static final int COM_APP_PROMOTION_START_PROMOTION_FREQUENCY = -27001;
    /**VIP权益校验失败*/
    public static final int COM_APP_PROMOTION_CHECK_OAUTH_FAIL = -28001;
    /**VIP权益校验的第三方手机失败*/
    public static final int COM_APP_PROMOTION_CHECK_THIRD_BIND_FAIL = -28002;
    
    /**
     * 获取CarrierId失败
     */
    public static final int COM_TV_GET_CARRIER_ID_FAILED = -30001;
}
