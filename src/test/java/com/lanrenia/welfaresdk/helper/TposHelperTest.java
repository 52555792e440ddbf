package com.lanrenia.welfaresdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.login_core.TposLoginResponse;
import com.lanrenia.welfaresdk.share.ShareCallback;
import com.lanrenia.welfaresdk.share.ShareRequestBody;
import com.lanrenia.welfaresdk.share.TposShareResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * W5 / W22: WeChat login and share go through the WeChat stand-in, which reports WeChat is not
 * installed, so each ends in its error callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TposHelperTest {

    @Test
    public void weChatLoginAndShareEndInErrorWhenWeChatIsNotInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        final BaseResponse[] error = new BaseResponse[1];

        LoginRequestBody body = new LoginRequestBody();
        body.setActivity(activity);
        TposHelper.getInstance().login(TposHelper.Type.WECHAT, body, new LoginCallback() {
            @Override
            public void onLoginSuccess(TposLoginResponse response) {
                results.add("login success");
            }

            @Override
            public void onLoginCancel(BaseResponse response) {
                results.add("login cancel");
            }

            @Override
            public void onLoginError(BaseResponse response) {
                results.add("login error");
                error[0] = response;
            }
        });

        ShareRequestBody share = new ShareRequestBody();
        share.setShareType(0);
        share.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        TposHelper.getInstance().share(TposHelper.Type.WECHAT, share, new ShareCallback() {
            @Override
            public void onShareSuccess(TposShareResponse response) {
                results.add("share success");
            }

            @Override
            public void onShareCancel(BaseResponse response) {
                results.add("share cancel");
            }

            @Override
            public void onShareError(BaseResponse response) {
                results.add("share error");
            }
        });

        assertEquals("[login error, share error]", results.toString());
        assertNotNull(error[0].errorMessage);
    }
}
