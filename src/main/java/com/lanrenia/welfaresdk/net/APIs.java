/*
 * Holds the server addresses the SDK's network layer calls, as static strings. Most are built by
 * appending a path to BASE_API_URL when the class is first initialized. Three logging and
 * reporting endpoints use a separate absolute host, and the nested H5 class keeps web page
 * addresses apart from the API endpoints.
 */
package com.lanrenia.welfaresdk.net;

/**
 * The fields are static but not final, so each derived string is fixed from BASE_API_URL at class
 * initialization. Assigning a new BASE_API_URL later leaves every derived endpoint on the old base
 * until each is reassigned too. BASE_API_URL ends in a slash, so paths are appended without adding
 * one; a base without that trailing slash would run the host and path together.
 */
public class APIs {
    //BASE_API_URL
    public static String BASE_API_URL = "https://api.m.sdkvendor.example/";

    //登录注册
    public static String LOGIN_PHONE = BASE_API_URL + "User/phoneCodeLogin";
    //账号登录
    public static String LOGIN_ACCOUNT = BASE_API_URL + "User/accountLogin";
    //账号注册
    public static String REGISTER_ACCOUNT = BASE_API_URL + "User/accountRegister";
    //发送短信
    public static String SEND_SMS = BASE_API_URL + "Send/sendSmsCode";
    //获取用户信息
    public static String USER_INFO = BASE_API_URL + "User/userinfo";
    //自动登录
    public static String LOGIN_AUTO = BASE_API_URL + "User/autoLogin";
    //绑定手机
    public static String BIND_PHONE = BASE_API_URL + "modify/bindPhone";
    //修改密码
    public static String CHANGE_PWD = BASE_API_URL + "modify/changePwd";
    //设置资金密码
    public static String CHANGE_PAY_PWD = BASE_API_URL + "User/setSecPassword";
    //找回/重置-资金密码
    public static String RESET_PAY_PWD = BASE_API_URL + "user/modifySecPwd";
    //绑定实名信息
    public static String BIND_ID_CARD = BASE_API_URL + "modify/bindIdcard";
    //用户福利-活动入口
    public static String WELFARE_ACT_INFO = BASE_API_URL + "Welfare/index";
    //用户福利-活动任务列表
    public static String WELFARE_TASK_LIST = BASE_API_URL + "Welfare/tasklist";
    //用户福利-获取任务奖励
    public static String GET_TASK_WELFARE = BASE_API_URL + "Welfare/gettaskreward";
    //用户福利-手动参加活动
    public static String JOIN_WELFARE_ACT = BASE_API_URL + "Welfare/joinin";
    //用户福利-获取客服角色列表
    public static String GET_GAME_SERVICE_LIST = BASE_API_URL + "Welfare/getserviceslist";
    //用户福利-获取手机版用户充值角色列表
    public static String GET_GAME_ROLE_LIST = BASE_API_URL + "Welfare/getrolelist";
    //游戏SDK初始化
    public static String SDK_INIT = BASE_API_URL + "app/init";
    //手机版带用户信息充值
    public static String WAP_PAY = BASE_API_URL + "pay/wap";
    //游戏支付
    public static String PAY = BASE_API_URL + "pay/beginpay_android";
    //金额变动记录
    public static String CHANGE_CONSUMPTION_LIST = BASE_API_URL + "Userlog/brokenMoneyLog";
    //代金券消耗记录
    public static String CURRENCY_CONSUMPTION_LIST = BASE_API_URL + "Userlog/handCoinLog";
    //手游-币兑换代金券页面
    public static String HAND_COIN_LIST = BASE_API_URL + "HandCoin/listInfo";
    //币兑换代金券
    public static String RECHARGE_HAND_COIN_LOOSE = BASE_API_URL + "Pay/exchange";
    //验证支付密码
    public static String CHECK_PAY_CODE = BASE_API_URL + "user/checkSecPwd";
    //获取图形验证码
    public static String GET_IMG_VERIFY = BASE_API_URL + "verify/codeImg";
    //币兑换人民币
    public static String GET_WITHDRAW = BASE_API_URL + "Pay/withdrawal";
    //币接口
    public static String PAY_CURRENCY = BASE_API_URL + "pay/payPlatformGame";
    //兑换券兑换列表
    public static String GET_TICKET = BASE_API_URL + "user/couponList";
    //app信息(客服信息)
    public static String APP_INFO = BASE_API_URL + "app/appinfo";
    //客服问题列表
    public static String KE_FU_LIST = BASE_API_URL + "App/servicequestion";
    //设置账号密码
    public static String SET_PWD = BASE_API_URL + "modify/setPwd";
    //找回密码
    public static String FIND_PWD = BASE_API_URL + "modify/findPwd";
    //获取活动类型列表
    public static String ACT_TYPE_LIST = BASE_API_URL + "Welfare/getactiontype";
    //通知服务端已成功提领红包
    public static String AWARD_HB_TX = BASE_API_URL + "Welfare/directDrawal";
    //获取代金券总余额(特权信息)
    public static String GET_HAND_COIN = BASE_API_URL + "user/getHandCoin";
    //应用内公告
    public static String HOME_NOTICE = BASE_API_URL + "operate/notice";
    //用户红点检测 登录获取公告
    public static String LOGIN_USER_NOTICE = BASE_API_URL + "operate/userNotice";
    //微信登录
    public static String WECHAT_LOGIN = BASE_API_URL + "user/wxlogin";
    //获取区号
    public static String AREA_CODE = BASE_API_URL + "Send/getAreaCodeList";
    //获取邀请码
    public static String INVITE_CODE = BASE_API_URL + "Welfare/invideCode";
    //邀请码确认
    public static String INVITE = BASE_API_URL + "Welfare/invite";
    //邀请成功汇总
    public static String INVITE_LIST = BASE_API_URL + "Welfare/inviteInfo";
    //用户信息查询
    public static String WELFARE_INFO = BASE_API_URL + "Welfare/info";
    //猜你喜欢绑定微信
    public static String WECHAT_BIND = BASE_API_URL + "Welfare/bingOpenid";
    //白名单
    public static String WHITE_LIST = BASE_API_URL + "app/deivceInit";
    //查询设备禁用提示信息
    public static String DEVICE_BANNED = BASE_API_URL + "app/getDeviceInfo";
    //上报角色信息
    public static String REPORT_ROLE_INFO = BASE_API_URL + "Api/reportUserRole";
    //获取用户等级
    public static String USER_LEVEL = BASE_API_URL + "welfare/userLevel";
    //编后拉去最小任务
    public static String WELFARE_MIN_TASK = BASE_API_URL + "Welfare/minTask";
    //查询内购账号
    public static String INTERNAL_ACTIVE = BASE_API_URL + "welfare/internalActive";
    //获取用户当日可用账号悬浮球
    public static String USER_ACCOUNT_CHECK = BASE_API_URL + "user/accountCheck";
    //订单查询
    public static String QUERY_ORDER_STATUS = BASE_API_URL + "pay/query_order_status";
    //周指数，昨日指数，用户指数
    public static String CHECK_ACCOUNT_STATE = BASE_API_URL + "polling/pollingCheckByHour";

    //h5微信支付做日志
    public static String WX_H5_PAY_LOG = "https://mtg.sdkvendor.example/pay/pay_log_fix";

    //用户权利保障上报
    public static String REPORT_SETTING = "https://mtg.sdkvendor.example/report/setting";

    //用户权利保障tab点击上报
    public static String REPORT_CHECK = "https://mtg.sdkvendor.example/report/check";

    /**
     * Page addresses grouped apart from the API paths. None of them is built from BASE_API_URL, so
     * changing the base leaves them untouched, and each is a complete address on its own.
     */
    public static class H5 {

        /**
         * Full address of the anti-addiction protocol page, on a host separate from the API base.
         */
        public static String ANTI_ADDICTION = "https://game.sdkvendor.example/Html/fcm/protocol.html";

        /**
         * Password recovery web page, distinct from the FIND_PWD API endpoint in the outer class.
         */
        public static String FORGET_PASSWORD = "https://kf.sdkvendor.example/wap/findpwd";
        //在线客服
        public static String HELP_LOGIN = "https://vendorsupport.qiyukf.com/client?k=YOUR_QIYU_APP_KEY&wp=1";
        /**
         * User agreement page, kept as a complete string with no base concatenation.
         */
        public static String USER_PROTOCOL = "https://m.sdkvendor.example/xieyi/";
    }
}
