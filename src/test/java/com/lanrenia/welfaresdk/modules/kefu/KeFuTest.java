/*
 * Checks home's customer-service page. The page shows fixed texts, loads its QR image and FAQ from
 * the server, and opens WebActivity for online service. Nine taps on the QR image bring a toast
 * saying one more tap is needed. The tenth tap is followed by ten taps on the service-account
 * hint, which open the hidden settings board. That board shows the session's account and the app
 * keys read from the manifest.
 */
package com.lanrenia.welfaresdk.modules.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanrenia.welfaresdk.modules.home.HomeTestBase;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The customer-service page (QR image, QQ group, service account, FAQ, online service) and
 * the hidden settings page behind ten taps on the QR image and ten on the service account.
 */
public class KeFuTest extends HomeTestBase {

    @Test
    public void serviceInfoFaqAndHiddenSettingsPage() throws Exception {
        login();
        KeFuView kf = keFuPage(openHome());
        assertEquals("QQ群：74771001", kf.qq_group.getText().toString());
        assertEquals("福利游戏服务号", kf.wx_hint.getText().toString());
        assertEquals(View.GONE, kf.vip_ku_ol.getVisibility());
        assertTrue("no QR image", waitFor(() -> kf.heat_qrcode.getDrawable() != null, TIMEOUT_MS));
        // The FAQ comes from a server call and must have three groups, with one answer in the
        // first.
        assertTrue("no FAQ", waitFor(() -> kf.elv_kf.getExpandableListAdapter().getGroupCount() == 3, TIMEOUT_MS));
        assertEquals(1, kf.elv_kf.getExpandableListAdapter().getChildrenCount(0));

        kf.heat_kf_ol.performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // back from the shadow application.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("WEB_URL").startsWith("https://vendorsupport.qiyukf.com/client"));

        // Nine taps leave one still needed, as the toast says. The tenth tap comes next and is
        // required before the hint taps open the settings.
        for (int i = 0; i < 9; i++) {
            kf.heat_qrcode.performClick();
        }
        assertEquals("还需点击1次", ShadowToast.getTextOfLatestToast());
        kf.heat_qrcode.performClick();
        for (int i = 0; i < 10; i++) {
            kf.wx_hint.performClick();
        }
        assertBoard(SettingDisplayBoard.TAG);
        View settings = ((SettingDisplayBoard) board(SettingDisplayBoard.TAG)).getBaseView().getLayoutView();
        // The settings board echoes the logged-in username and uid that HomeTestBase stored.
        assertEquals(username, text(settings, "tv_username"));
        assertEquals(uid, text(settings, "tv_uid"));
        assertEquals("1001", text(settings, "tv_appid"));
        // keys the manifest lacks: blank (the ad keys show the page's fallback), not the text "null"
        assertEquals("default", text(settings, "tv_gdtappkey"));
        assertEquals("", text(settings, "tv_ksappname"));
    }
}
