package com.lanrenia.welfaresdk.share;

import com.lanrenia.login_core.BaseResponse;

/**
 * 第三方分享成功的结果
 */
public class TposShareResponse extends BaseResponse {
}
