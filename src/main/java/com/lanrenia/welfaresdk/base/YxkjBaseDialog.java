/*
 * Subclasses name a layout and fill their views in initView. bindViewId resolves an id from its
 * name at call time.
 */
package com.lanrenia.welfaresdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * A plain dialog whose layout is given by name. The layout is set and initView runs when the
 * dialog is first shown, so a subclass's own fields are set by then.
 */
public abstract class YxkjBaseDialog extends Dialog {

    public YxkjBaseDialog(Context context) {
        super(context, RHelper.style("sdk7477_normalDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.layout(bindLayout()));
        initView();
    }

    /**
     * Name of the layout resource.
     */
    protected abstract String bindLayout();

    protected void initView() {
    }

    /**
     * Returns null when the content has no view with that id, which includes any call made before
     * onCreate.
     */
    public View bindViewId(String idName) {
        return findViewById(RHelper.id(idName));
    }

    /**
     * Compares ids, not identity, and returns false if either view is null; two views sharing an
     * id count as the same.
     */
    public boolean isThisView(View thisView, View txtView) {
        return thisView != null && txtView != null && thisView.getId() == txtView.getId();
    }
}
