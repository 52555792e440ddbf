// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a response from the WeChat app.
// Only what the project uses: the type (1 = sign-in, 2 = share) and the error code/text.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
