/*
 * Builds the customer-service page: a header with contact details, a QR code and service entries
 * sits above an expandable list of questions and answers. onCreate runs setup and the list request
 * once, guarded by isCreate. The header is filled from cached app and user info. The question list
 * is fetched over HTTP, reshaped into one group per question with its answer as the single child,
 * and written into the same list the adapter holds. Taps in the header open regular or VIP service
 * web pages, or feed the SDK's debug tap counter.
 */
package com.lanrenia.welfaresdk.modules.kefu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.data.bean.KeFuBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.net.ImageLoader;
import com.lanrenia.welfaresdk.utils.SDKUtils;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import java.util.ArrayList;

public class KeFuView extends BaseView implements View.OnClickListener {

    ExpandableListView elv_kf;
    View headView;
    KeFuQuestionAdapter mAdapter;
    /**
     * This is the same list instance handed to mAdapter, so getKeFuList fills it in place before
     * notifying the adapter.
     */
    ArrayList<KeFuBean.KeFuListBean> datas;
    TextView wx_hint, qq_group, public_num;
    TextView heat_kf_ol, vip_ku_ol;
    View vip_line;
    ImageView heat_qrcode;
    /**
     * Keeps a repeated onCreate from adding a second header view and requesting the list again.
     */
    private boolean isCreate = false;

    public KeFuView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home_child_ke_fu");
    }

    @Override
    public void onCreate() {
        if (!isCreate) {
            initView();
            getKeFuList();
            isCreate = true;
        }
    }

    private void initView() {
        elv_kf = getLayoutView().findViewById(RHelper.id("elv_kf"));
        datas = new ArrayList<>();
        mAdapter = new KeFuQuestionAdapter(context, datas, elv_kf, isFold());
        if (isFold()) {
            headView = View.inflate(context, RHelper.layout("sdk7477_layout_head_kefu_fold"), null);
        } else {
            headView = View.inflate(context, RHelper.layout("sdk7477_layout_head_kefu"), null);
        }
        // The header is added before setAdapter, which older ListView versions require.
        elv_kf.addHeaderView(headView);
        elv_kf.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        wx_hint = headView.findViewById(RHelper.id("wx_hint"));
        heat_qrcode = headView.findViewById(RHelper.id("heat_qrcode"));
        qq_group = headView.findViewById(RHelper.id("qq_group"));
        heat_kf_ol = headView.findViewById(RHelper.id("heat_kf_ol"));
        public_num = headView.findViewById(RHelper.id("public_num"));

        vip_line = headView.findViewById(RHelper.id("vip_line"));
        vip_ku_ol = headView.findViewById(RHelper.id("vip_ku_ol"));

        loadQrcode();
        setQQNum();
        wx_hint.setOnClickListener(this);
        heat_kf_ol.setOnClickListener(this);
        vip_ku_ol.setOnClickListener(this);
        setPublicNum();
        // Only an is_reach_vip value of 1 shows the VIP divider and entry; any other value hides
        // both without keeping their space.
        if (CacheHelper.getHelper().getUserInfo().is_reach_vip == 1) {
            vip_line.setVisibility(View.VISIBLE);
            vip_ku_ol.setVisibility(View.VISIBLE);
        } else {
            vip_line.setVisibility(View.GONE);
            vip_ku_ol.setVisibility(View.GONE);
        }
        // A long press saves the QR image view to the gallery only when a QR url is cached.
        // Returning true consumes the press so no click follows; returning false lets the click
        // listener's debug tap run.
        heat_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (CacheHelper.getHelper().getAppInfo() != null && !TextUtils.isEmpty(CacheHelper.getHelper().getAppInfo().getQrcode_url())) {
                    SDKUtils.saveMediaImageForView(context, v, "客服二维码");
                    Toast.makeText(context, "二维码已保存到图库", Toast.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }
        });
        heat_qrcode.setOnClickListener(this);
    }

    void setPublicNum() {
        wx_hint.setText(CacheHelper.getHelper().getServicePublicAccount());
    }

    void setQQNum() {
        try {
            // Uses the part of the cached QQ value before the first &&&, shown in orange after the
            // label text; for example, 12345&&&extra shows 12345. Any failure, such as missing app
            // info, leaves qq_group as the layout defined it.
            String qqText = context.getString(RHelper.string("sdk7477_kf_text_qq")) + "<font color='#FF6B00'>" + CacheHelper.getHelper().getAppInfo().getQq_url().split("&&&")[0] + "</font>";
            qq_group.setText(Html.fromHtml(qqText));
        } catch (Exception e) {

        }
    }

    void getKeFuList() {
        HttpController.getInstance().getKeFuList(new HttpUtil.HttpCall<KeFuBean>() {
            @Override
            public void onSuccess(int code, KeFuBean response) {
                // Each returned item becomes one group titled with its title and holding one child
                // with its content, so every question expands to exactly one answer. A null
                // response or list leaves the old entries in place, and the adapter is refreshed
                // either way.
                if (response != null && response.list != null) {
                    datas.clear();
                    for (KeFuBean.ChildrenBean childrenBean : response.list) {
                        KeFuBean.KeFuListBean groupBean = new KeFuBean.KeFuListBean();
                        groupBean.title = childrenBean.title;
                        groupBean.children = new ArrayList<>();
                        KeFuBean.ChildrenBean childBean = new KeFuBean.ChildrenBean();
                        childBean.content = childrenBean.content;
                        groupBean.children.add(childBean);
                        datas.add(groupBean);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // The error message is shown as received, and the list keeps what it had.
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }


    void loadQrcode() {
        // Without cached app info or a QR url no request is made and the image view keeps its
        // layout image; a failed load is ignored the same way.
        if (CacheHelper.getHelper().getAppInfo() != null && !TextUtils.isEmpty(CacheHelper.getHelper().getAppInfo().getQrcode_url())) {
            ImageLoader.loadImage(CacheHelper.getHelper().getAppInfo().getQrcode_url(), new HttpUtil.HttpCall<Bitmap>() {
                @Override
                public void onSuccess(int code, Bitmap response) {
                    heat_qrcode.setImageBitmap(response);
                }

                @Override
                public void onError(int code, String msg) {

                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == heat_kf_ol.getId()) {
            if (CacheHelper.getHelper().getAppInfo() != null && !TextUtils.isEmpty(CacheHelper.getHelper().getAppInfo().getKf_url())) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("WEB_URL", CacheHelper.getHelper().getAppInfo().getKf_url());
                // Only the regular service page asks WebActivity to show its title; the VIP page
                // is opened without that extra.
                intent.putExtra("WEB_TITLE_ENABLE", true);
                context.startActivity(intent);
            }
        } else if (v.getId() == vip_ku_ol.getId()) {
            if (CacheHelper.getHelper().getAppInfo() != null && !TextUtils.isEmpty(CacheHelper.getHelper().getAppInfo().getKf_vip_url())) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("WEB_URL", CacheHelper.getHelper().getAppInfo().getKf_vip_url());
                context.startActivity(intent);
            }
        } else if (v.getId() == wx_hint.getId()) {
            // The WeChat hint and the QR code pass 2 and 1 to countDebugTap. The QR code reaches
            // this branch after a plain tap, or after a long press that saved nothing.
            SDKConfig.getInternal().countDebugTap(2);
        } else if (v.getId() == heat_qrcode.getId()) {
            SDKConfig.getInternal().countDebugTap(1);
        }

    }
}
