/*
 * Shows a graphic captcha loaded from APIs.GET_IMG_VERIFY and reports back to the board named by
 * the FROM parameter. The report happens only in onDestroy, as two messages in fixed order: DATA
 * with the typed code, then PIC_CODE with verifySuccess. This order lets the receiver read the
 * code when PIC_CODE arrives. Closing without a successful submit reports false.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.net.ImageLoader;

import java.util.HashMap;

public class ImageVerifyDisplay extends DisplayBoard<ImageVerifyView> implements View.OnClickListener {

    public static String TAG = "ImageVerifyDisplay";
    String fromTag;
    boolean verifySuccess = false;

    public ImageVerifyDisplay(Context context) {
        super(context);
    }

    @Override
    public ImageVerifyView bindBaseView() {
        return new ImageVerifyView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onCreate() {
        fromTag = getParameter().getStringParameter("FROM", "");
        getImage();
        getBaseView().verify_reload.setOnClickListener(this);
        getBaseView().btn.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        // Sent on every close, including dismissal, so the caller always gets an answer.
        DisplayBoardManager.getInstance().sendMsg(fromTag, "DATA", getBaseView().getCode());
        DisplayBoardManager.getInstance().sendMsg(fromTag, "PIC_CODE", verifySuccess);
    }


    void getImage() {
        String url = HttpUtil.getGetUrl(APIs.GET_IMG_VERIFY, new HashMap<>());

        ImageLoader.loadImage(url, new HttpUtil.HttpCall<Bitmap>() {
            @Override
            public void onSuccess(int code, Bitmap data) {
                getBaseView().verify_img.setImageBitmap(data);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reload requests a new image from the same URL; load errors are toasted and the old image
        // stays.
        if (getBaseView().verify_reload.getId() == v.getId()) {
            getImage();
        }
        if (getBaseView().btn.getId() == v.getId()) {
            // Only emptiness is checked here. Any non-empty code sets verifySuccess and closes the
            // board, which triggers onDestroy and the report.
            if (TextUtils.isEmpty(getBaseView().getCode())) {
                Toast.makeText(getContext(), "请输入图形码", Toast.LENGTH_LONG).show();
                return;
            }

            verifySuccess = true;
            DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());


        }

    }

}
