/*
 * Builds display texts that embed a WeChat official account name by joining fixed parts from
 * TextGroupDivisive7477 around that name, and keeps the results in mutable static fields. The
 * fields are first filled at class load from TextGroupDivisive7477's values at that moment.
 * resetTextGroupDivisive then swaps in a new identifier and account and rebuilds every field. Code
 * that copied a field earlier keeps the old text.
 */
package com.lanrenia.welfaresdk;

import android.text.TextUtils;

import com.lanrenia.welfaresdk.text.TextGroupDivisive7477;

public class TextGroupDivisive {
    public static String VARIANT_IDENTIFIER = TextGroupDivisive7477.VARIANT_IDENTIFIER;

    /**
     * For example, with the account set to "abc" this is RECEIVE_CONTENT_1 + "abc" +
     * RECEIVE_CONTENT_2; a null account is joined as the text "null".
     */
    public static String RECEIVE_CONTENT = TextGroupDivisive7477.RECEIVE_CONTENT_1
            + TextGroupDivisive7477.wechat_offical_account + TextGroupDivisive7477.RECEIVE_CONTENT_2;
    public static String RECEIVE_CONTENT2 = TextGroupDivisive7477.RECEIVE_CONTENT2_1
            + TextGroupDivisive7477.wechat_offical_account + TextGroupDivisive7477.RECEIVE_CONTENT2_2;
    public static String RECEIVE_CONTENT3 = TextGroupDivisive7477.RECEIVE_CONTENT3;
    public static String sdk7477_home_head_act_tip_content = TextGroupDivisive7477.sdk7477_home_head_act_tip_content;
    public static String sdk7477_withdraw_rule_change_text = TextGroupDivisive7477.sdk7477_withdraw_rule_change_text_1
            + TextGroupDivisive7477.wechat_offical_account + TextGroupDivisive7477.sdk7477_withdraw_rule_change_text_2;

    public static String wechat_offical_account = TextGroupDivisive7477.wechat_offical_account;
    public static String sdk7477_contact_us = TextGroupDivisive7477.sdk7477_contact_us_1
            + TextGroupDivisive7477.wechat_offical_account + TextGroupDivisive7477.sdk7477_contact_us_2;




    /*------------以下为函数区域-----------------*/
    public static void resetTextGroupDivisive(String identifier, String wechat) {
        // An empty or null identifier leaves everything unchanged, even when wechat is given;
        // wechat itself is not checked.
        if (TextUtils.isEmpty(identifier)) {
            return;
        }
        // These writes must come before the rebuild, because the joins below read the new account
        // from TextGroupDivisive7477 and not from the parameter.
        TextGroupDivisive7477.VARIANT_IDENTIFIER = identifier;
        TextGroupDivisive7477.wechat_offical_account = wechat;

        VARIANT_IDENTIFIER = TextGroupDivisive7477.VARIANT_IDENTIFIER;

        RECEIVE_CONTENT = TextGroupDivisive7477.RECEIVE_CONTENT_1
                + TextGroupDivisive7477.wechat_offical_account + TextGroupDivisive7477.RECEIVE_CONTENT_2;
        RECEIVE_CONTENT2 = TextGroupDivisive7477.RECEIVE_CONTENT2_1
                + TextGroupDivisive7477.wechat_offical_account + TextGroupDivisive7477.RECEIVE_CONTENT2_2;
        // Fields that do not embed the account are copied again too, so any change to their source
        // values since class load is picked up here.
        RECEIVE_CONTENT3 = TextGroupDivisive7477.RECEIVE_CONTENT3;
        sdk7477_home_head_act_tip_content = TextGroupDivisive7477.sdk7477_home_head_act_tip_content;
        sdk7477_withdraw_rule_change_text = TextGroupDivisive7477.sdk7477_withdraw_rule_change_text_1
                + TextGroupDivisive7477.wechat_offical_account + TextGroupDivisive7477.sdk7477_withdraw_rule_change_text_2;

        wechat_offical_account = TextGroupDivisive7477.wechat_offical_account;
        sdk7477_contact_us = TextGroupDivisive7477.sdk7477_contact_us_1
                + TextGroupDivisive7477.wechat_offical_account + TextGroupDivisive7477.sdk7477_contact_us_2;
    }
}
