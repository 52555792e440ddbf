package com.lanrenia.welfaresdk.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * W30: Alipay through the billing stand-in answers unpaid (user cancelled), never success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayWrapperAlipayTest {

    @Test
    public void alipayEndsUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        PayWrapper.getInstance().alipay(activity, "out_trade_no=T1&total_amount=6", new PayWrapper.ResultCallback() {
            @Override
            public void onSuccess(String msg) {
                results.add("success " + msg);
            }

            @Override
            public void onFailed(String msg) {
                results.add("failed " + msg);
            }

            @Override
            public void onCancel(String msg) {
                results.add("cancel " + msg);
            }
        });
        // The pay thread posts its answer to the main thread.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[cancel 用户取消]", results.toString());
    }
}
