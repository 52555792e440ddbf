/*
 * Shows a blocking dialog that says the game cannot run on this device and displays an error code,
 * in the theme colour, for the user to report. The type argument selects the hint text. The code
 * is the supplied deviceNum or, when that is empty, the device's Android unique ID. From the
 * dialog the user can copy the code, exit the app or open ContactUsView, and back presses or
 * outside touches cannot dismiss it.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.welfaresdk.base.YxkjBaseDialog;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.DeviceUtil;
import com.lanrenia.welfaresdk.utils.Util;

public class InterceptView extends YxkjBaseDialog implements View.OnClickListener {

    private TextView tvTips;
    /**
     * The default hint, kept for every type other than "2".
     */
    private String hint = "游戏暂不支持模拟器运行。若系统检测有误,请联系客服,上报您的错误编码:";

    private TextView tvCopy;
    private TextView tvExit;
    private TextView tvContactUs;

    public InterceptView(Context context, String type, String deviceNum) {
        this(context);
        // type must be non-null, since equals is called on it directly.
        if (type.equals("2")) {
            hint = "设备异常，请联系客服上报您的错误编码：";
        }
        this.deviceNum = deviceNum;
    }

    private String deviceNum;

    public InterceptView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        // Both calls are needed, because the dialog may only close through exit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvTips = (TextView) bindViewId("tv_tips");
        tvCopy = (TextView) bindViewId("tv_copy");
        tvExit = (TextView) bindViewId("tv_exit");
        tvContactUs = (TextView) bindViewId("tv_contact_us");

        tvContactUs.setOnClickListener(this);

        tvTips.setText(getTipsContent());
        tvExit.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
    }

    private CharSequence getTipsContent() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);

        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(getContext().getResources().getColor(RHelper.color("sdk7477_color_base_theme")));

        // Writes the fallback back into deviceNum so that copyDeviceNum copies the same code that
        // is shown.
        if (TextUtils.isEmpty(deviceNum)) {
            deviceNum = DeviceUtil.getAndroidUniqueID(getContext());
        }

        SpannableString numBuilder = new SpannableString(deviceNum);

        // The span covers only the appended code, so the hint keeps its normal colour.
        numBuilder.setSpan(
                foregroundColorSpan,
                0,
                numBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.append(numBuilder);

        return ssb;
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_intercept";
    }

    private void copyDeviceNum() {
        ClipboardManager mClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Text", deviceNum);
        mClipboardManager.setPrimaryClip(mClipData);
        Toast.makeText(getContext(), "复制成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        if (isThisView(view, tvCopy)) {
            copyDeviceNum();
        } else if (isThisView(view, tvExit)) {
            Util.exitApp(getContext());
        } else if (isThisView(view, tvContactUs)) {
            // Opens the contact dialog on top; this dialog stays open beneath it.
            new ContactUsView(getContext()).show();
        }
    }
}
