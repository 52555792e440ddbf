/*
 * Checks that starting the app fills the shared TextGroupDivisive texts from the "7477" group, and
 * that an empty identifier changes nothing. The group's identifier and account are captured when
 * the test object is built. After each test they reset the shared static texts, so one test's
 * changes do not reach the next.
 */
package com.lanrenia.welfaresdk;

import static org.junit.Assert.assertEquals;

import com.lanrenia.welfaresdk.text.TextGroupDivisive7477;
import com.ralleren.yyxxmix.AppTestBase;

import org.junit.After;
import org.junit.Test;

/** The texts around the WeChat official account, rebuilt from app/appinfo's public_accounts. */
public class TextGroupDivisiveTest extends AppTestBase {

    /**
     * Read before any test body runs, so they hold the group's own values for restoreTexts.
     */
    private final String identifier = TextGroupDivisive7477.VARIANT_IDENTIFIER;
    private final String account = TextGroupDivisive7477.wechat_offical_account;

    @After
    public void restoreTexts() {
        TextGroupDivisive.resetTextGroupDivisive(identifier, account);
    }

    /** yxkj_platform 7477 in the manifest: the "7477" group, with the stand-in's account in every joined text. */
    @Test
    public void appInfoAccountRebuildsEveryText() throws Exception {
        start();
        String wechat = "福利游戏助手";
        // start() must have rebuilt the static texts. Each expected value is the text's first
        // half, then the account, then its second half.
        assertEquals("7477", TextGroupDivisive.VARIANT_IDENTIFIER);
        assertEquals(wechat, TextGroupDivisive.wechat_offical_account);
        assertEquals(TextGroupDivisive7477.RECEIVE_CONTENT_1 + wechat + TextGroupDivisive7477.RECEIVE_CONTENT_2,
                TextGroupDivisive.RECEIVE_CONTENT);
        assertEquals(TextGroupDivisive7477.RECEIVE_CONTENT2_1 + wechat + TextGroupDivisive7477.RECEIVE_CONTENT2_2,
                TextGroupDivisive.RECEIVE_CONTENT2);
        assertEquals(TextGroupDivisive7477.sdk7477_withdraw_rule_change_text_1 + wechat
                + TextGroupDivisive7477.sdk7477_withdraw_rule_change_text_2, TextGroupDivisive.sdk7477_withdraw_rule_change_text);
        assertEquals(TextGroupDivisive7477.sdk7477_contact_us_1 + wechat + TextGroupDivisive7477.sdk7477_contact_us_2,
                TextGroupDivisive.sdk7477_contact_us);
    }

    @Test
    public void emptyIdentifierKeepsTheTexts() {
        String before = TextGroupDivisive.RECEIVE_CONTENT;
        // An empty identifier must leave both the joined text and the group's own account
        // untouched, even though a different account is passed.
        TextGroupDivisive.resetTextGroupDivisive("", "别的公众号");
        assertEquals(before, TextGroupDivisive.RECEIVE_CONTENT);
        assertEquals(account, TextGroupDivisive7477.wechat_offical_account);
    }
}
