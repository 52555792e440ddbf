/*
 * Shows the SDK's privacy policy dialog and its payment result dialog, posting the show step to
 * the main looper. The policy dialog builds its view from layout, id and string resources looked
 * up through RHelper, and inserts the given URL into the policy text's anchor tags. It routes
 * confirm, cancel and link taps to one DialogButtonClickListener. Confirming also saves the
 * "is_agree_policy" flag through SPUtil before the dialog is dismissed. Link taps are caught by a
 * custom MovementMethod that hands the URL to the listener instead of letting the span handle the
 * click. The pay result dialog uses a single slot: each success or failure call replaces it, and
 * hidePayDialog empties it.
 */
package com.lanrenia.welfaresdk.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.helper.dialog.PayResultDialog;
import com.lanrenia.welfaresdk.listener.observer.OrientationObserver;

import java.util.List;

/**
 * 对话框Helper
 */
public class DialogHelper {

    private static final String TAG = "DialogHelper";
    /**
     * volatile for the double-checked creation in getHelper.
     */
    private static volatile DialogHelper helper;
    /**
     * Latest pay result dialog, set by paySuccess and payFail and nulled by hidePayDialog; the
     * delayed show reads this field at run time.
     */
    private Dialog payResultDialog;

    /**
     * Same double-checked locking as the other helpers: the second check inside the lock prevents
     * a second instance.
     */
    public static DialogHelper getHelper() {
        if (helper == null) {
            synchronized (DialogHelper.class) {
                if (helper == null) {
                    helper = new DialogHelper();
                }
            }
        }
        return helper;
    }

    /**
     * 显示隐私政策弹窗
     */
    public void showPolicyDialog(final Activity context, final String url, final List<OrientationObserver> observers, final DialogButtonClickListener listener) {
        // Posting to the main looper lets any thread call this; the dialog is built, shown and
        // added to observers on the main thread, so observers must be non-null and accept adds.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                ObserverDialog dialog = new ObserverDialog(context, RHelper.style("sdk7477_Dialog_Fullscreen2"), url, listener);
                // Touches outside the dialog do not close it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Registers the dialog for orientation callbacks; its onOrientationChanged does
                // nothing.
                observers.add(dialog);
            }
        });

    }

    /**
     * Policy dialog. The one-argument constructor leaves url, context and listener null and sets
     * no content view.
     */
    private static class ObserverDialog extends Dialog implements OrientationObserver {

        private View dialogTextView;
        public String url;
        private Activity context;
        private DialogButtonClickListener listener;

        public ObserverDialog(Context context) {
            super(context);
        }

        public ObserverDialog(Activity context, int themeResId, String url, DialogButtonClickListener listener) {
            super(context, themeResId);
            this.url = url;
            this.context = context;
            this.listener = listener;
            // Runs last because buildView reads url and listener, which must already be assigned.
            setContentView(buildView(context));
        }

        @Override
        public void onOrientationChanged(Configuration newConfig) {

        }

        private View buildView(Activity context) {
            dialogTextView = View.inflate(context, RHelper.layout("sdk7477_policy_dialog"), null);
            final TextView tv = dialogTextView.findViewById(RHelper.id("sdk7477_policy_content_tv"));
            String strHtml = context.getResources().getString(RHelper.string("sdk7477_policy_content"));
            // Each bare "<a>" in the resource text gets an href pointing to url; anchors that
            // already carry attributes do not match and stay unchanged.
            strHtml = strHtml.replace("<a>", "<a href=\"" + url + "\">");
            TextView confirmTv = dialogTextView.findViewById(RHelper.id("sdk7477_policy_confirm_tv"));
            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // These checks only log; the lines below still run whatever they find.
                    if (dialogTextView == null) {
                        Log.e(TAG, "showPolicyDiaglog dialogTextView is null");
                    } else if (dialogTextView.findViewById(RHelper.id("sdk7477_policydialog_ll")) == null) {
                        Log.e(TAG, "showPolicyDiaglog dialogTextView findView is null");
                    }
                    View policyDialog = context.findViewById(RHelper.id("sdk7477_policydialog_ll"));
                    View policyDialog2 = dialogTextView.findViewById(RHelper.id("sdk7477_policydialog_ll"));
                    // Hides the dialog's own policy section before dismissing.
                    policyDialog2.setVisibility(View.GONE);

                    // Saves agreement under "is_agree_policy", using the activity held by
                    // SDKConfig rather than this dialog's activity.
                    SPUtil.save(SDKConfig.getInternal().mActivity, "is_agree_policy", true);

                    // The dialog is dismissed first, so sureButtonClick runs after it has closed.
                    ObserverDialog.this.dismiss();
                    listener.sureButtonClick();
                }
            });
            TextView cancelTv = dialogTextView.findViewById(RHelper.id("sdk7477_policy_cancel_tv"));
            // Cancel only notifies the listener; it neither dismisses the dialog nor saves
            // anything, so closing is left to the listener.
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消
                    listener.cancelButtonClick();
                }
            });

            // Html.fromHtml turns the anchors into URLSpans, which is what MyLinkMovementMethod
            // looks up on touch.
            tv.setText(Html.fromHtml(strHtml));
            tv.setMovementMethod(new MyLinkMovementMethod(context, listener));

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;//android 8.0 or later
            dialogTextView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            dialogTextView.setBackgroundColor(Color.TRANSPARENT);
            return dialogTextView;
        }
    }

    /**
     * 拦截文本中链接点击的MovementMethod
     */
    public static class MyLinkMovementMethod implements MovementMethod {

        private Context mContext;
        /**
         * Null when built with the one-argument constructor; link taps are then consumed without
         * being reported.
         */
        private DialogButtonClickListener listener;

        public MyLinkMovementMethod(Context mContext) {
            this.mContext = mContext;
        }

        public MyLinkMovementMethod(Context mContext, DialogButtonClickListener listener) {
            this.mContext = mContext;
            this.listener = listener;
        }

        @Override
        public void initialize(TextView widget, Spannable text) {
        }

        /**
         * The key, trackball and generic-motion handlers only log and return false, leaving those
         * events unhandled.
         */
        @Override
        public boolean onKeyDown(TextView widget, Spannable text, int keyCode, KeyEvent event) {
            Log.d(TAG, "onKeyDown() called with: widget = [" + widget + "], text = [" + text + "], keyCode = [" + keyCode + "], event = [" + event.getKeyCode() + "]");
            return false;
        }

        @Override
        public boolean onKeyUp(TextView widget, Spannable text, int keyCode, KeyEvent event) {
            Log.d(TAG, "onKeyUp() called with: widget = [" + widget + "], text = [" + text + "], keyCode = [" + keyCode + "], event = [" + event + "]");
            return false;
        }

        @Override
        public boolean onKeyOther(TextView view, Spannable text, KeyEvent event) {
            Log.d(TAG, "onKeyOther() called with: view = [" + view + "], text = [" + text + "], event = [" + event + "]");
            return false;
        }

        @Override
        public void onTakeFocus(TextView widget, Spannable text, int direction) {
            Log.d(TAG, "onTakeFocus() called with: widget = [" + widget + "], text = [" + text + "], direction = [" + direction + "]");
        }

        @Override
        public boolean onTrackballEvent(TextView widget, Spannable text, MotionEvent event) {
            Log.d(TAG, "onTrackballEvent() called with: widget = [" + widget + "], text = [" + text + "], event = [" + event + "]");
            return false;
        }

        @Override
        public boolean onGenericMotionEvent(TextView widget, Spannable text, MotionEvent event) {
            Log.d(TAG, "onGenericMotionEvent() called with: widget = [" + widget + "], text = [" + text + "], event = [" + event + "]");
            return false;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            // Only DOWN and UP are mapped to text positions; MOVE and other actions go straight to
            // Touch for scrolling.
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point to layout coordinates by removing padding and adding
                // scroll; for example, x 120 with left padding 20 and scroll 0 gives 100.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                // Finds the line at that height, then the character offset on it; getSpans(off,
                // off) returns the spans that cover that offset.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] links = buffer.getSpans(off, off,
                        ClickableSpan.class);

                // A touch on any link is consumed on both DOWN and UP, so Touch never sees it.
                // webAction fires only on UP, so one tap reports once. Non-URL ClickableSpans
                // are consumed but never run.
                if (links.length != 0) {
                    // When spans overlap, only the first one is used.
                    ClickableSpan link = links[0];
                    if (action == MotionEvent.ACTION_UP && link instanceof URLSpan) {
                        URLSpan urlSpan = (URLSpan) link;
                        if (listener != null) {
                            listener.webAction(urlSpan.getURL());
                        }
                    }
                    return true;
                } else {
                    // A touch that misses every link clears any selection and falls through to
                    // Touch.
                    Selection.removeSelection(buffer);
                }
            }
            // Touch handles scrolling the text when the content is larger than the view.
            return Touch.onTouchEvent(widget, buffer, event);
        }

        @Override
        public boolean canSelectArbitrarily() {
            Log.d(TAG, "canSelectArbitrarily() called");
            return false;
        }
    }

    /**
     * sureButtonClick runs after confirm and dismiss, cancelButtonClick on cancel, and webAction
     * with the href of a tapped link.
     */
    public interface DialogButtonClickListener {
        void sureButtonClick();

        void cancelButtonClick();

        void webAction(String url);
    }

    /**
     * Any result dialog still showing is dismissed before it is replaced. The new one appears 500
     * ms later on the main thread, unless hidePayDialog ran in between.
     */
    public void paySuccess(Activity activity, PayResultDialog.PayResultListener listener) {
        // The dismiss runs on the caller's thread. Only the show is delayed.
        if (payResultDialog != null && payResultDialog.isShowing()) {
            payResultDialog.dismiss();
        }
        // true marks this as the success variant.
        payResultDialog = new PayResultDialog(activity, true, listener);

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the field, not the dialog built above. Two calls within 500
                // ms post two runnables, and both call show on the newest dialog.
                if (payResultDialog != null) {
                    payResultDialog.show();
                }
            }
        }, 500);
    }

    /**
     * Mirrors paySuccess, passing false for a failure result; it uses the same 500 ms delay and
     * the same hidePayDialog rule.
     */
    public void payFail(Activity activity, PayResultDialog.PayResultListener listener) {
        if (payResultDialog != null && payResultDialog.isShowing()) {
            payResultDialog.dismiss();
        }
        payResultDialog = new PayResultDialog(activity, false, listener);

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (payResultDialog != null) {
                    payResultDialog.show();
                }
            }
        }, 500);
    }

    public void hidePayDialog() {
        // Does nothing when no dialog is held. Nulling the field makes any pending delayed show
        // find null and skip.
        if (payResultDialog != null) {
            payResultDialog.dismiss();
            payResultDialog = null;
        }
    }

    public void onDestroy() {
    }
}
