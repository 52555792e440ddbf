/*
 * Holds fixed Chinese user-interface messages as constants of one interface, covering tasks,
 * WeChat binding, SMS codes, real-name checks, passwords, recharge and exit dialogs, so screens
 * share one wording. Interface fields are implicitly public static final, so these are
 * compile-time constants inlined into the code that uses them.
 */
package com.lanrenia.welfaresdk;

public interface TextGroup {
    String IDCARE_VERIFY_SUCCESS = "实名认证成功";
    String JOININ_SUCCESS = "参加成功";
    String BIND_PHONE_TIP = "绑定成功";
    String BIND_WECHAT_TIP = "请先绑定微信";


    String RECEIVE_TITLE = "领取步骤";

    String TIXIAN_WALLET_CONTENT = "提现成功，请等待审核";
    String TIXIAN_WECHAT_CONTENT = "提现成功，请到绑定的微信查看";


    //任务大厅
    String CHANGE_FINISH_TASK = "完成任务";
    String CHANGE_FINISH_TIXIAN = "兑换现金";
    String CHANGE_FINISH_GAME_COIN = "兑换手游币";


    /**
     * Some button labels repeat the same text: HOME_TASK_BTN_FINISH and HOME_TASK_BTN_GET_TX are
     * equal strings, so the label alone cannot tell those two states apart.
     */
    String HOME_TASK_BTN_GET = "已存入钱包";
    String HOME_TASK_BTN_GET_LB = "已领取";
    String HOME_TASK_BTN_UNLOCK = "待领取";
    String HOME_TASK_BTN_UNLOCK_TX = "提现";
    String HOME_TASK_BTN_LOCK = "未达成";
    String HOME_TASK_BTN_FINISH = "已提现";
    String HOME_TASK_BTN_GET_TX = "已提现";

    String HOME_TIME_OVER = "已过期";
    /**
     * Values ending in a full-width colon, here and in the name, ID number, SMS target and balance
     * labels, are prefixes with no value of their own; the value shown goes after them.
     */
    String HOME_ROLE_NAME = "角色：";

    //微信相关
    String OPEN_WX_ERR = "微信启动失败";
    String ACCOUNT_PROTOCOL = "请先勾选《服务及隐私政策协议》";



    //手机号
    String SEND_SMS_CONTENT = "是否向%s发送短信？";

    String SEND_SMS_SUCCESS = "短信发送成功";

    //余额不足
    String LOOSE_MONEY_LOAD = "余额不足";

    String NO_TICKET_USE = "无可用代金券";
    String TICKET_NOT_VALID = "不满足使用条件";

    String PHONE_NUM_EMPTY = "手机号码不能为空";
    String PHONE_NUM_TYPE_ERR = "手机号码不能包含其他字符";
    String PHONE_NUM_LENGTH_MIN = "请输入正确手机号";


    //短信验证码
    String SMS_CODE_EMPTY = "请输入验证码";
    String SMS_TIMEOUT = "重试";
    String SMS_CODE_SEND_TO = "验证码已发送到：";
    String SMS_CODE_WILL_SEND_TO = "即将发送验证码至：";


    //充值
    String RECHARGE_SUCCESS = "充值成功";

    //实名认证
    String UN_VERIFY_ID = "立即认证";
    String VERIFY_ID = "已认证";
    String VERIFY_NAME = "姓名：";
    String VERIFY_NUM = "证件号：";

    String ID_VERIFY_ID_EMPTY = "证件号不能为空";
    String ID_VERIFY_ID_ERROR = "请输入正确的身份证号码";
    String ID_VERIFY_NAME_EMPTY = "姓名不能为空";

    //邀请码
    String INSIDE_ACCOUNT_CEDE_EMPTY = "邀请码不能为空";
    /**
     * The 50-times figure is literal text in this message and is not taken from any variable.
     */
    String INSIDE_ACCOUNT_ACTIVATION_SUCCESS = "激活成功，获得50倍充值返利";

    //绑定手机号
    String HAS_BIND_PHONE = "手机号已绑定过";
    String UN_BIND_PHONE = "未绑定手机";
    //图形验证码
    String IMAGE_CODE_EMPTY = "请输入图形码";

    String QRCODE_FIME_NAME = "客服二维码";
    /**
     * Unlike its neighbours, this value is a plain ASCII identifier rather than display text.
     */
    String QRCODE_INVITE_CODE = "invite_code";
    String QRCODE_SAVE_TOAST = "二维码已保存到图库";

    //密码设置
    String PWD_SET_SUCCESS = "密码设置成功";
    String PWD_CHANGE_SUCCESS = "密码修改成功";

    String PWD_NOT_EQUALS = "两次输入密码不相同";


    //密码修改
    String PWD_CHANGE_OLD_EMPTY = "原始密码不能为空";
    String PWD_CHANGE_NEW_EMPTY = "新密码不能为空";
    String PWD_CHANGE_RE_NEW_EMPTY = "请输入确认密码";
    String PWD_CHANGE_EMPTY = "密码不能为空";


    //游戏历史纪录
    String GAME_HISTORY_YUE = "余额：";
    String GAME_HISTORY_TYPE1 = "充值记录";
    String GAME_HISTORY_TYPE2 = "消费记录";

    //退出游戏
    String EXIT_GAME_CONTENT = "您确定要退出？";
    String EXIT_GAME_SURE = "确定退出";
    String EXIT_GAME_CANCEL = "返回游戏";
    String EXIT_GAME_TITLE = "退出游戏";

    String ACCOUNT_EMPTY = "账号不能为空";
    String ACCOUNT_PWD_EMPTY = "密码不能为空";
    /**
     * The minimum and maximum length constants hold the same message, so either check shows the 6
     * to 20 character range.
     */
    String ACCOUNT_PWD_LENGTH_MIN = "账号密码位数必须在6-20位";
    String ACCOUNT_PWD_LENGTH_MAX = "账号密码位数必须在6-20位";


    String CHECK = "查看";

}
