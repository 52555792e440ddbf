/*
 * Shows the invite-a-friend screen. On creation it fills the invite code and loads the invite QR
 * image from cached data, then handles taps on the copy label and the WeChat entry. The QR bitmap
 * from that load is kept in shareImage and is the only image shareToWx can send. Sharing before
 * the load succeeds, or when the cache says invite info still has to be fetched, therefore only
 * shows a toast. Copying reads the code back from tvInviteCode rather than the cache.
 */
package com.lanrenia.welfaresdk.modules.hongbao.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.TposHelper;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.net.ImageLoader;
import com.lanrenia.welfaresdk.share.ShareCallback;
import com.lanrenia.welfaresdk.share.ShareRequestBody;
import com.lanrenia.welfaresdk.share.TposShareResponse;
import com.lanrenia.welfaresdk.utils.Logger;

/**
 * 邀请好友页面View
 */
public class ShareView extends BaseView implements View.OnClickListener {

    private TextView tvInviteCode;
    private TextView tvCopy;
    public ImageView ivQrcode;// 邀请好友二维码展示图片
    public ImageView btnClose;// 页面关闭按钮
    private LinearLayout llWx;
    /**
     * Set only by a successful QR load in initView; while it is null, shareToWx has nothing to
     * send.
     */
    private Bitmap shareImage;

    public ShareView(Activity activity) {
        super(activity);
    }

    /**
     * Reads the app label through its resource id. When the label is not a resource, labelRes is 0
     * and getString throws, so the method falls back to the fixed 未知应用 name; any other failure in
     * the lookup takes the same fallback.
     */
    public static String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "未知应用";
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_share");
    }

    @Override
    public void onCreate() {
        // 初始化View
        initView();
    }

    private void initView() {
        tvInviteCode = getTextView("tv_invite_code");  // 邀请码
        tvCopy = getTextView("tv_copy");
        ivQrcode = getImageView("iv_qrcode");// 二维码展示
        btnClose = getImageView("btn_close");// 关闭按钮
        llWx = getView("ll_wx");// 分享功能
        tvCopy.setOnClickListener(this);
        llWx.setOnClickListener(this);

        // 已有邀请信息时直接显示邀请码和二维码
        if (!CacheHelper.getHelper().isNeedGetInviteInfo()) {
            tvInviteCode.setText(CacheHelper.getHelper().getInviteCode());
            ImageLoader.loadImage(CacheHelper.getHelper().getInviteQrCode(), new HttpUtil.HttpCall<Bitmap>() {
                @Override
                public void onSuccess(int code, Bitmap response) {
                    shareImage = response;
                    ivQrcode.setImageBitmap(shareImage);
                }

                // A failed load leaves shareImage null, so the share entry later answers with the
                // not-open toast.
                @Override
                public void onError(int code, String msg) {

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Ids are compared rather than view objects, so both listeners set in initView route
        // through this one method.
        if (v.getId() == tvCopy.getId()) {
            copyInviteCode();
        } else if (v.getId() == llWx.getId()) {
            shareToWx();
        }
    }

    private void shareToWx() {
        if (shareImage != null) {
            // Shares an ARGB_8888 copy instead of the bitmap shown in ivQrcode. Bitmap.copy
            // returns null when the conversion fails, which ends the share after logging.
            Bitmap bmp = shareImage.copy(Bitmap.Config.ARGB_8888, false);
            if (bmp == null) {
                Logger.e("shareToWx: 分享图片生成失败");
                return;
            }

            // 分享到微信
            ShareRequestBody shareBody = new ShareRequestBody();
            shareBody.setShareType(0);
            shareBody.setBitmap(bmp);
            TposHelper.getInstance().share(TposHelper.Type.WECHAT, shareBody, new ShareCallback() {
                @Override
                public void onShareSuccess(TposShareResponse response) {
                    showToast("分享成功");
                }

                @Override
                public void onShareCancel(BaseResponse response) {
                    showToast("分享取消");
                }

                @Override
                public void onShareError(BaseResponse response) {
                    showToast("分享错误");
                }
            });
        } else {
            showToast("分享活动暂未开启");
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    private void copyInviteCode() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the current text of tvInviteCode, so if the cached code was never set this is the
        // layout's initial text; the success toast is shown unconditionally.
        ClipData clipData = ClipData.newPlainText("text", tvInviteCode.getText().toString());
        cm.setPrimaryClip(clipData);
        Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
    }
}
