/*
 * Inflates the picture captcha screen and exposes its image, reload view, input and button to
 * ImageVerifyDisplay. getCode gives back the typed answer.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 图形验证码界面：图片、换一张、输入框和确定按钮。点击由 ImageVerifyDisplay 处理
 */
public class ImageVerifyView extends BaseView {

    ImageView verify_img;
    View verify_reload;
    EditText verify_code_input;
    Button btn;

    public ImageVerifyView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_verify_image");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_verify_image_title", ImageVerifyDisplay.TAG);
        verify_img = getLayoutView().findViewById(RHelper.id("verify_img"));
        verify_reload = getLayoutView().findViewById(RHelper.id("verify_reload"));
        verify_code_input = getLayoutView().findViewById(RHelper.id("verify_code_input"));
        btn = getLayoutView().findViewById(RHelper.id("btn"));
    }

    /**
     * The answer is trimmed, so stray spaces are not counted. For example, "  ab12 " becomes
     * "ab12", and input made only of spaces becomes an empty string.
     */
    public String getCode() {
        return verify_code_input.getText().toString().trim();
    }
}
