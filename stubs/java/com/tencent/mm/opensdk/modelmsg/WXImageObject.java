// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): an image to share.
// Only what the project's TposHelper uses.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject {

    /**
     * Drops bitmap, where the SDK keeps its image bytes.
     */
    public WXImageObject(Bitmap bitmap) {
    }
}
