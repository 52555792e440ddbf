/*
 * Holds the Chinese texts shown around the WeChat official account for the 7477 variant; each
 * _1/_2 pair surrounds the account name.
 */
package com.lanrenia.welfaresdk.text;

/**
 * Default variant of the texts around the WeChat official account. TextGroupDivisive joins
 * "_1 + wechat_offical_account + _2"; resetTextGroupDivisive overwrites VARIANT_IDENTIFIER and
 * wechat_offical_account, so these stay non-final.
 */
public class TextGroupDivisive7477 {
    public static String VARIANT_IDENTIFIER = "7477";

    public static String wechat_offical_account = "游戏福利助手";

    // 领取步骤（微信领取红包）
    public static String RECEIVE_CONTENT_1 = "1. 打开微信，搜索并关注公众号「";
    /**
     * Starts with the closing bracket, so the joined text reads 「name」 followed by step 2.
     */
    public static String RECEIVE_CONTENT_2 = "」\n2. 在公众号中完成绑定后，即可领取红包到微信零钱";

    // 绑定微信（复制口令后到公众号发送）
    public static String RECEIVE_CONTENT2_1 = "复制下方口令，打开微信关注公众号「";
    /**
     * Closes the bracket opened by RECEIVE_CONTENT2_1 around the account name.
     */
    public static String RECEIVE_CONTENT2_2 = "」，在对话框中发送口令即可完成绑定";

    /**
     * Has no _2 part and is shown alone, without the account name.
     */
    public static String RECEIVE_CONTENT3 = "绑定成功后，提现的红包将发放到微信零钱";

    // 红包活动规则
    public static String sdk7477_home_head_act_tip_content = "1. 在活动时间内完成对应任务即可领取红包；\n"
            + "2. 领取的红包存入钱包，可兑换手游币或提现；\n"
            + "3. 活动结束后未领取的红包将失效；\n"
            + "4. 如发现作弊行为，将取消领取资格。";

    // 提现规则
    public static String sdk7477_withdraw_rule_change_text_1 = "1. 提现前请先关注微信公众号「";
    /**
     * Closes rule 1 after the account name, then carries rules 2 and 3.
     */
    public static String sdk7477_withdraw_rule_change_text_2 = "」并完成绑定；\n"
            + "2. 提现金额将发放到绑定的微信零钱，一般在24小时内到账；\n"
            + "3. 每个档位的提现次数以页面显示为准。";

    // 联系我们
    public static String sdk7477_contact_us_1 = "如有问题，请关注微信公众号「";
    /**
     * Joined with sdk7477_contact_us_1 around the account name.
     */
    public static String sdk7477_contact_us_2 = "」，在公众号内联系在线客服";
}
