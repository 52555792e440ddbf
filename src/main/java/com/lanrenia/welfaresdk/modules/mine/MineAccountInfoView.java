/*
 * Builds the account section of the mine page: six entry rows (bind phone, password, pay password,
 * privacy policy, ID verification, recruit system) plus the account name, logout and WeChat
 * binding controls. initView finds the views by resource name, routes their clicks to this class,
 * and fills row status and user info from CacheHelper and SPUtil. userInfoOnRefresh and
 * actInfoOnRefresh are the hooks that redo those two fills. onClick sends each view to another
 * display board, an SDK action, a web dialog or the WeChat bind flow. That flow either hands off
 * to the SDK's bind dialog or logs in through TposHelper for a code, posts the code with
 * weChatBind, and on success asks the SDK to refresh activity info.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.login_core.TposLoginResponse;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.TposHelper;
import com.lanrenia.welfaresdk.modules.account.phone.BindPhoneDisplay;
import com.lanrenia.welfaresdk.modules.verify.IDVerifyDisplay;
import com.lanrenia.welfaresdk.modules.verify.IDVerifySuccessDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;
import com.lanrenia.welfaresdk.widget.ScripView;
import com.lanrenia.welfaresdk.widget.ui.WebDialog;

import java.lang.ref.WeakReference;

public class MineAccountInfoView extends BaseView implements View.OnClickListener{

    private ScripView mine_account_bind_phone;
    private ScripView mine_account_pwd_manager;
    private ScripView mine_account_pay_pwd;
    private ScripView mine_account_privacy_policy;
    private ScripView mine_account_id_verify;
    private ScripView mine_account_recruit_sys;

    private TextView tvAccount;
    private TextView tvLogout;
    private TextView tvWx;
    private TextView tvBind;

    public MineAccountInfoView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        // Fold devices get a separate layout, and both layouts must contain every id looked up in
        // initView.
        if (isFold()) {
            return RHelper.layout("sdk7477_display_home_child_mine_info_fold");
        }
        return RHelper.layout("sdk7477_display_home_child_mine_info");
    }

    @Override
    public void onCreate() {
        initView();
    }

    private void initView() {
        // Views are found by name through RHelper. Each id must exist in the chosen layout, or the
        // setOnClickListener calls below fail on a null view.
        mine_account_bind_phone = getLayoutView().findViewById(RHelper.id("mine_account_bind_phone"));
        mine_account_pwd_manager = getLayoutView().findViewById(RHelper.id("mine_account_pwd_manager"));
        mine_account_pay_pwd = getLayoutView().findViewById(RHelper.id("mine_account_pay_pwd"));
        mine_account_privacy_policy = getLayoutView().findViewById(RHelper.id("mine_account_privacy_policy"));
        mine_account_id_verify = getLayoutView().findViewById(RHelper.id("mine_account_id_verify"));
        mine_account_recruit_sys = getLayoutView().findViewById(RHelper.id("mine_account_recruit_sys"));
        mine_account_bind_phone.setOnClickListener(this);
        mine_account_pwd_manager.setOnClickListener(this);
        mine_account_pay_pwd.setOnClickListener(this);
        mine_account_privacy_policy.setOnClickListener(this);
        mine_account_id_verify.setOnClickListener(this);
        mine_account_recruit_sys.setOnClickListener(this);

        mine_account_bind_phone.setTitleText(context.getResources().getString(RHelper.string("sdk7477_home_mine_bind_phone")));
        mine_account_pwd_manager.setTitleText(context.getResources().getString(RHelper.string("sdk7477_home_mine_pwd_manager")));
        mine_account_pay_pwd.setTitleText(context.getResources().getString(RHelper.string("sdk7477_home_mine_pay_pwd")));
        mine_account_privacy_policy.setTitleText(context.getResources().getString(RHelper.string("sdk7477_home_mine_privacy_policy")));
        mine_account_id_verify.setTitleText(context.getResources().getString(RHelper.string("sdk7477_home_mine_verify_sys")));
        mine_account_recruit_sys.setTitleText(context.getResources().getString(RHelper.string("sdk7477_home_mine_recruit_sys")));

        mine_account_bind_phone.setTitleImage(RHelper.drawable("sdk7477_ic_bind_phone"));
        mine_account_pwd_manager.setTitleImage(RHelper.drawable("sdk7477_ic_pwd_manager"));
        mine_account_pay_pwd.setTitleImage(RHelper.drawable("sdk7477_ic_pay_pwd"));
        mine_account_privacy_policy.setTitleImage(RHelper.drawable("sdk7477_ic_privacy_policy"));
        mine_account_id_verify.setTitleImage(RHelper.drawable("sdk7477_ic_verify_id"));
        mine_account_recruit_sys.setTitleImage(RHelper.drawable("sdk7477_ic_recuit"));
        // setStatus reads CacheHelper's user info directly, so that info must already be loaded
        // when this view is created.
        setStatus();

        tvAccount = getTextView("tv_account");
        tvLogout = getTextView("tv_logout");
        tvWx = getTextView("tv_wx");
        tvBind = getTextView("tv_bind");
        tvLogout.setOnClickListener(this);
        tvBind.setOnClickListener(this);
        // Runs only after the four text views are found, since setUserInfo writes into all of
        // them.
        setUserInfo();
    }

    private void setUserInfo() {
        // The account name comes from shared preferences under USER_NAME, not from CacheHelper.
        tvAccount.setText("账号：" + SPUtil.get(context, "USER_NAME"));

        // The WeChat check below also sets tvBind's enabled state and runs after this one, so its
        // value is the one that stays.
        if (SDKConfig.getInternal().isLogin) {
            tvLogout.setText("退出账号");
            tvBind.setEnabled(true);
        } else {
            tvBind.setEnabled(false);
            tvLogout.setText("未登录");
        }

        // When bound, the WeChat name is read from the same welfare bean that isBindWeChat has
        // already checked for null.
        if (isBindWeChat()) {
            tvBind.setText("已绑定");
            tvBind.setEnabled(false);
            tvWx.setText("微信：" + CacheHelper.getHelper().getWelfareBean().name);
        } else {
            tvBind.setText("立即绑定");
            tvBind.setEnabled(true);
            tvWx.setText("微信：未绑定");
        }
    }

    private boolean isBindWeChat() {
        // A missing welfare bean counts as not bound instead of throwing.
        return CacheHelper.getHelper().getWelfareBean() != null &&
                CacheHelper.getHelper().getWelfareBean().isBindWeChat();
    }

    @Override
    public void onClick(View v) {
        // id and v.getId() hold the same value; the chain compares it with each row's id in turn
        // and the first match wins.
        int id = v.getId();

        if (v.getId() == mine_account_bind_phone.getId()){
            // A user who already has a phone bound only gets an info dialog. Otherwise the
            // bind-phone board opens under its TAG with int parameter FLAG set to 3.
            if (CacheHelper.getHelper().getUserInfo().isBindPhone()){
                DialogUtils.showDialog(context, null, "手机号已绑定过",context.getString(RHelper.string("sdk7477_btn_sure")), null, null,isFold());
            }else {
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                parameter.setIntParameter("FLAG",3);
                DisplayBoardManager.getInstance().openDisplayBoard(context,BindPhoneDisplay.class, BindPhoneDisplay.TAG,parameter);
            }
        } else if (v.getId() == mine_account_pwd_manager.getId()){
            SDKConfig.getInternal().startResetPwd(false);
        } else if (v.getId() == mine_account_pay_pwd.getId()){
            SDKConfig.getInternal().startResetPayPwd();
        } else if (v.getId() == mine_account_privacy_policy.getId()){
            // The policy URL comes from cached app info. Posting through a main-looper Handler
            // makes show() run on the UI thread after the current click handling returns.
            final WebDialog webDialog = new WebDialog(context, CacheHelper.getHelper().getAppInfo().getPolicy_url(),"  ");
            Handler handler=new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webDialog.show();
                }
            });
        } else if (v.getId() == mine_account_id_verify.getId()){
            // A non-empty id_card in cached user info counts as verified and opens the success
            // board; a null or empty value opens the verification form.
            if (!TextUtils.isEmpty(CacheHelper.getHelper().getUserInfo().id_card)){
                DisplayBoardManager.getInstance().openDisplayBoard(context,IDVerifySuccessDisplay.class);
            }else {
                DisplayBoardManager.getInstance().openDisplayBoard(context,IDVerifyDisplay.class);
            }
        } else if (v.getId() == mine_account_recruit_sys.getId()){
            DisplayBoardManager.getInstance().openDisplayBoard(context,RecruitSystemDisplay.class);
        } else if (id == tvLogout.getId()) {
            YXSDK.getInstance().logout(context);
        } else if (id == tvBind.getId()) {
            // Only the exact value "on" sends binding through showWeChatBindDialog. Any other value,
            // including null, goes to the direct WeChat login.
            if ("on".equals(CacheHelper.getHelper().getSwitchInfoBean().getWechat_bing_switch())) {
                // The Activity is passed through a WeakReference, so the SDK side holds it only
                // weakly.
                SDKConfig.getInternal().showWeChatBindDialog(new WeakReference<>(context));
            } else {
                weChatBind();
            }
        }
    }

    private void weChatBind() {
        // Starts a WeChat login with an empty request body. Only success continues, handing the
        // returned wxCode to bindWeChat; cancel and error just show a toast.
        TposHelper.getInstance().login(TposHelper.Type.WECHAT, new LoginRequestBody(), new LoginCallback() {
            @Override
            public void onLoginSuccess(TposLoginResponse tposLoginResponse) {
                bindWeChat(tposLoginResponse.wxCode);
            }

            @Override
            public void onLoginCancel(BaseResponse baseResponse) {
                Toast.makeText(context, "绑定取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLoginError(BaseResponse baseResponse) {
                Toast.makeText(context, "绑定失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void bindWeChat(String wxCode) {
        // Sends the WeChat code to the server to bind it to the current account.
        HttpController.getInstance().weChatBind(wxCode, new HttpUtil.HttpCall<String>() {
            @Override
            public void onSuccess(int code, String result) {
                // runOnUiThread makes refreshActInfo run on the main thread, whatever thread
                // delivers onSuccess.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKConfig.getInternal().refreshActInfo();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    void setStatus(){
        // The privacy row always shows a grey "查看" label with no dot; only the phone and ID rows
        // change with user state.
        mine_account_privacy_policy.setPointVisibility(View.GONE);
        mine_account_privacy_policy.setMoreTextColor(context.getResources().getColor(RHelper.color("sdk7477_color999")));
        mine_account_privacy_policy.setMoreText("查看");

        // Bound: no dot, grey text, phone number passed through idCardReplaceWithStar. Unbound:
        // dot shown and a prompt in the primary text colour.
        if (CacheHelper.getHelper().getUserInfo().isBindPhone()){
            mine_account_bind_phone.setPointVisibility(View.GONE);
            mine_account_bind_phone.setMoreTextColor(context.getResources().getColor(RHelper.color("sdk7477_color999")));
            mine_account_bind_phone.setMoreText(LxcStringUtils.idCardReplaceWithStar(CacheHelper.getHelper().getUserInfo().phone));
        }else {
            mine_account_bind_phone.setPointVisibility(View.VISIBLE);
            mine_account_bind_phone.setMoreText("未绑定手机");
            mine_account_bind_phone.setMoreTextColor(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary")));
        }
        // Uses the same id_card emptiness test as onClick, so the label matches the board a click
        // opens as long as the cache has not changed in between.
        if (TextUtils.isEmpty(CacheHelper.getHelper().getUserInfo().id_card)){
            mine_account_id_verify.setPointVisibility(View.VISIBLE);
            mine_account_id_verify.setMoreText("立即认证");
            mine_account_id_verify.setMoreTextColor(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary")));
        }else {
            mine_account_id_verify.setPointVisibility(View.GONE);
            mine_account_id_verify.setMoreTextColor(context.getResources().getColor(RHelper.color("sdk7477_color999")));
            mine_account_id_verify.setMoreText("已认证");
        }
    }

    /**
     * Re-reads only the phone and ID rows; the account name and WeChat state are redone by
     * actInfoOnRefresh.
     */
    public void userInfoOnRefresh() {
        setStatus();
    }

    public void actInfoOnRefresh() {
        setUserInfo();
    }
}
