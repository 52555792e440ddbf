/*
 * Web dialog with no title, built through the callback-less FloatMenuDialog constructor, so the
 * page gets no bridge object.
 */
package com.ralvalix.web;

import android.app.Activity;

import com.ralvalix.ui.floatmenu.FloatMenuDialog;

import java.util.HashMap;

/**
 * 打开一个网页（SdkManager.openWebUrl）：不带标题的网页框
 */
public class WebDialog extends FloatMenuDialog {

    public WebDialog(Activity activity, int style, String url, HashMap<String, Object> params) {
        super(activity, style, null, url);
    }
}
