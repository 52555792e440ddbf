/*
 * Callbacks for a third-party share: success gets a TposShareResponse, cancel and error a plain
 * BaseResponse.
 */
package com.lanrenia.welfaresdk.share;

import com.lanrenia.login_core.BaseResponse;

/**
 * 第三方分享回调
 */
public interface ShareCallback {

    void onShareSuccess(TposShareResponse response);

    void onShareCancel(BaseResponse response);

    void onShareError(BaseResponse response);
}
