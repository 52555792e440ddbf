/*
 * Builds the ID verification form in one of two styles chosen by the server switch: the red-packet
 * layout when certification_red_alert is "on", otherwise a plain white layout. bindLayout sets
 * isRedPacketStyle and onCreate reads it, so the layout must be bound before onCreate picks titles
 * and visibility. The display reads input through getRealName and getIdNum and drives the inline
 * error label through setVerifyErrorTip.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.TitleBar;

public class IDVerifyView extends BaseView {
    TitleBar titleBar;
    EditText id_edit;
    EditText name_edit;
    Button btn;
    private TextView tipTv2;
    private TextView tipTv;
    ImageView realnameVerifyIv;
    private LinearLayout verifyBackgroundLl;
    private TextView verifyErrorTipTv;
    /**
     * Defaults to the red-packet layout, and bindLayout swaps in the plain layout when the switch
     * is off.
     */
    private String layoutID = "sdk7477_display_verify_id_redpacket";
    private boolean isRedPacketStyle = true;

    boolean isAddiction;

    public IDVerifyView(Activity context, boolean isAddiction) {
        super(context);
        this.isAddiction = isAddiction;
    }

    @Override
    public int bindLayout() {
        // Any value other than "on" selects the plain style.
        isRedPacketStyle = CacheHelper.getHelper().getSwitchInfoBean().getCertification_red_alert().equals("on");
        if (!isRedPacketStyle) {
            layoutID = "sdk7477_display_verify_id";
        }
        return RHelper.layout(layoutID);
    }

    @Override
    public void onCreate() {
        // In the addiction variant the title bar also receives IDVerifyDisplay.TAG; the plain
        // variant uses the second title resource in both cases.
        if (isAddiction) {
            if (!isRedPacketStyle) {
                setTitleBar("title_bar", "sdk7477_verify_id_title2", IDVerifyDisplay.TAG);
            } else {
                setTitleBar("title_bar", "sdk7477_verify_id_title", IDVerifyDisplay.TAG);
            }
        } else {
            if (!isRedPacketStyle) {
                setTitleBar("title_bar", "sdk7477_verify_id_title2");
            } else {
                setTitleBar("title_bar", "sdk7477_verify_id_title");
            }
        }

        name_edit = getLayoutView().findViewById(RHelper.id("name_edit"));
        id_edit = getLayoutView().findViewById(RHelper.id("id_edit"));
        btn = getLayoutView().findViewById(RHelper.id("btn"));
        tipTv = getLayoutView().findViewById(RHelper.id("tv_register_tip"));
        String tip = context.getResources().getString(RHelper.string("sdk7477_register_verify_tip"));
        // The first tip is HTML-formatted resource text, and the second is set directly by
        // resource ID.
        tipTv.setText(Html.fromHtml(tip));
        tipTv2 = getLayoutView().findViewById(RHelper.id("tv_register_tip2"));
        tipTv2.setText(RHelper.string("sdk7477_register_verify_tip2"));
        realnameVerifyIv = getLayoutView().findViewById(RHelper.id("realname_verify_iv"));
        verifyBackgroundLl = getLayoutView().findViewById(RHelper.id("verify_backgroud_ll"));
        verifyErrorTipTv = getLayoutView().findViewById(RHelper.id("ed_verify_id_error_tip"));
        titleBar = getLayoutView().findViewById(RHelper.id("title_bar"));
        // The plain style hides the red-packet image and first tip, shows the second tip, uses a
        // white background and turns the close button into an X. Both styles close this board by
        // its tag.
        if (!isRedPacketStyle) {
            tipTv.setVisibility(View.GONE);
            tipTv2.setVisibility(View.VISIBLE);
            realnameVerifyIv.setVisibility(View.GONE);
            verifyBackgroundLl.setBackgroundResource(RHelper.drawable("sdk7477_display_white_bg"));
            titleBar.setCloseBtnX(true);
            titleBar.getCloseBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayBoardManager.getInstance().closeDisplayBoard(IDVerifyDisplay.TAG);
                }
            });
        } else {
            titleBar.getCloseBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayBoardManager.getInstance().closeDisplayBoard(IDVerifyDisplay.TAG);
                }
            });
        }

    }

    /**
     * Both getters trim the text, so input made only of whitespace counts as empty in the
     * display's checks.
     */
    public String getRealName() {
        return name_edit.getText().toString().trim();
    }

    public String getIdNum() {
        return id_edit.getText().toString().trim();
    }

    /**
     * An empty tip hides the label with INVISIBLE rather than GONE, so it keeps its space and the
     * fields do not shift when it appears.
     */
    protected void setVerifyErrorTip(String errorTip) {
        if (TextUtils.isEmpty(errorTip)) {
            verifyErrorTipTv.setVisibility(View.INVISIBLE);
        } else {
            verifyErrorTipTv.setText(errorTip);
            verifyErrorTipTv.setVisibility(View.VISIBLE);
        }
    }
}
