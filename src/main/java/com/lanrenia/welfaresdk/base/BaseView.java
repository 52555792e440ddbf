/*
 * Provides the base for content views that DisplayBoard dialogs host. A subclass supplies a layout
 * resource, and getLayoutView inflates it once, sizes it to fill its parent and calls
 * onViewLoadFinish after the first layout pass. Views, ids and strings are looked up by resource
 * name through RHelper. DisplayBoard calls onCreate after attaching the layout and onClose before
 * dismissing. The title-bar helpers read the cached layout view directly, so it must already
 * exist.
 */
package com.lanrenia.welfaresdk.base;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.TitleBar;

public abstract class BaseView {

    protected Activity context;
    private View layoutView;

    public BaseView(Activity context) {
        this.context = context;
    }

    /**
     * Layout resource id that getLayoutView inflates; it is called only on the first access, while
     * the cached view is still null.
     */
    public abstract int bindLayout();

    public View getLayoutView() {
        if (layoutView == null) {
            // Inflated with a null parent, so the view normally has no layout params yet; that is
            // why the block below creates MATCH_PARENT params instead of only adjusting existing
            // ones.
            layoutView = View.inflate(context, bindLayout(), null);
            layoutView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    onViewLoadFinish();
                    // Removing the listener after its first callback makes onViewLoadFinish run
                    // once, on the first layout pass, rather than on every later resize.
                    v.removeOnLayoutChangeListener(this);
                }
            });

            try {
                ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
                if (layoutParams == null)
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                else {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                layoutView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return layoutView;
    }

    /**
     * 初始化界面
     */
    public abstract void onCreate();

    /**
     * 当前也页面被加载完成
     */
    public void onViewLoadFinish() {
    }

    public void onShow() {
    }

    /**
     * 关闭View
     */
    public void onClose() {
    }

    /**
     * Replaces the cached view, so getLayoutView then returns it as is, without inflating,
     * attaching the load listener or forcing MATCH_PARENT params.
     */
    public void setLayoutView(View layoutView) {
        this.layoutView = layoutView;
    }

    public boolean isFold() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double w = dm.widthPixels;
        double h = dm.heightPixels;
        // Treats a near-square screen as a folded-open one when the width/height ratio lies
        // strictly between 0.8 and 1.2. For example, 1800x2000 gives 0.9 and returns true, while
        // 1080x2340 gives about 0.46 and returns false.
        double div = w / h;
        return ((0.8 < div) && (div < 1.2));
    }

    public void setTitleBar(String idName, String titleName, final String displayBoardTAG) {
        // Uses layoutView without calling getLayoutView, so getLayoutView or setLayoutView must
        // have run first. The close button closes the board registered under displayBoardTAG
        // through DisplayBoardManager.
        TitleBar btn = layoutView.findViewById(RHelper.id(idName));
        btn.setTitleText(context.getResources().getString(RHelper.string(titleName)));
        btn.setOnCloseListener(new TitleBar.CloseListener() {
            @Override
            public void onClick() {
                DisplayBoardManager.getInstance().closeDisplayBoard(displayBoardTAG);
            }
        });
    }

    public void setTitleBar(String idName, String titleName) {
        TitleBar btn = layoutView.findViewById(RHelper.id(idName));
        btn.setTitleText(context.getResources().getString(RHelper.string(titleName)));
        // Same lookup as above, but the close button is hidden instead of wired to a board.
        btn.getCloseBtn().setVisibility(View.GONE);
    }

    public void setTitleBarWitTxt(String idName, String titleName, final String displayBoardTAG) {
        TitleBar btn = layoutView.findViewById(RHelper.id(idName));
        // Takes titleName as literal text, not as a string resource name.
        btn.setTitleText(titleName);
        btn.setOnCloseListener(new TitleBar.CloseListener() {
            @Override
            public void onClick() {
                DisplayBoardManager.getInstance().closeDisplayBoard(displayBoardTAG);
            }
        });
    }

    public <T extends View> T getView(String idName) {
        // Goes through getLayoutView, so it inflates on demand. The result is cast to whatever T
        // the caller expects, and it is null when no view with that id exists in the layout.
        return getLayoutView().findViewById(RHelper.id(idName));
    }

    /**
     * 判断当前View 是否与 txtView相同
     */
    public boolean isThisView(View thisView, View txtView) {
        // Compares ids only, so two distinct views that share an id count as the same; if either
        // argument is null, the result is false.
        return thisView != null && txtView != null && thisView.getId() == txtView.getId();
    }

    public TextView getTextView(String idName) {
        return (TextView) getView(idName);
    }

    public ImageView getImageView(String idName) {
        return (ImageView) getView(idName);
    }

    public void setViewVisible(View... view) {
        for (View v : view) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void setViewGone(View... view) {
        for (View v : view) {
            v.setVisibility(View.GONE);
        }
    }

    public void setViewInvisible(View... view) {
        for (View v : view) {
            v.setVisibility(View.INVISIBLE);
        }
    }
}
