// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a request sent to the WeChat app.
// Only what the project's TposHelper uses. WeChat is never installed here, so no request is ever delivered.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
