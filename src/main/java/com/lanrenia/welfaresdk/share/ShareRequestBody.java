/*
 * Plain holder of a share request: the scene to share to and the image to share.
 */
package com.lanrenia.welfaresdk.share;

import android.graphics.Bitmap;

/**
 * 第三方分享请求参数
 */
public class ShareRequestBody {

    /**
     * 分享场景：0 微信好友会话，1 朋友圈
     */
    private int shareType;
    /**
     * Nothing here checks that the bitmap is set.
     */
    private Bitmap bitmap;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
