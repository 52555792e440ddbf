// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the content of a share.
// Only what the project's TposHelper uses.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    /**
     * Drops mediaObject, which the SDK stores on the message.
     */
    public WXMediaMessage(WXImageObject mediaObject) {
    }
}
