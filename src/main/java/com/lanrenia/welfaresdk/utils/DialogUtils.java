/*
 * Builds, fills and shows the SDK's modal dialogs from layout, id, style and dimen resources
 * looked up by name through RHelper, and returns each Dialog so the caller can dismiss it later.
 * The showDialog overloads, showInputDialog and showTextDialog each inflate a layout, wrap it with
 * createDiyDialog, set its text while hiding blank fields, wire the buttons, call show() and only
 * then resize the window for the current orientation. Button taps go to a
 * DialogButtonClickListener before the dialog dismisses itself. checkKeyWordWithoutWithClick marks
 * keyword matches as colored clickable spans, and MyLinkMovementMethod turns taps on URLSpan links
 * in a TextView into a WebActivity launch.
 */
package com.lanrenia.welfaresdk.utils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.TitleBar;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDK 对话框工具
 */
public class DialogUtils {

    /**
     * Log tag used by the keyword span click and by every logging callback in
     * MyLinkMovementMethod.
     */
    private static final String TAG = "DialogUtils";

    /**
     * 书本翻开Dialog,返回Dialog对象，可供dismiss使用
     */
    public static Dialog showDialog(final Context context, String title, String message, String sureBtnText, String cancelBtnText, final DialogButtonClickListener callback, boolean isFold) {
        final Dialog mAPPDialog;
        final View foldDialog;
        // isFold only chooses which layout to inflate. Both layouts must hold the same view ids,
        // because every lookup below is shared and a missing id would leave a null view.
        if (isFold) {
            foldDialog = View.inflate(context, RHelper.layout("sdk7477_dialog_fold_default"), null);
        } else {
            foldDialog = View.inflate(context, RHelper.layout("sdk7477_dialog_default"), null);
        }

        View bt_grid = foldDialog.findViewById(RHelper.id("dialog_bt_grid"));
        TextView d_title = (TextView) foldDialog.findViewById(RHelper.id("dialog_title"));
        TextView d_sub_title = (TextView) foldDialog.findViewById(RHelper.id("dialog_subtitle"));
        Button d_btn_cancel = (Button) foldDialog.findViewById(RHelper.id("dialog_btn_cancel"));
        Button d_btn_sure = (Button) foldDialog.findViewById(RHelper.id("dialog_btn_ok"));
        FrameLayout foldView = (FrameLayout) foldDialog.findViewById(RHelper.id("fowd_view"));

        // The Dialog is created before its views are filled, so that the click listeners below can
        // capture it and dismiss it.
        mAPPDialog = createDiyDialog(context, foldDialog);

        // An empty or null message hides the subtitle row instead of showing a blank one. Raw
        // newlines are turned into <br> because HTML parsing treats them as spaces, so "a\nb"
        // shows as two lines.
        if (TextUtils.isEmpty(message)) {
            d_sub_title.setVisibility(View.GONE);
        } else {
            d_sub_title.setVisibility(View.VISIBLE);
            d_sub_title.setText(Html.fromHtml(message.replaceAll("\n", "<br>")));
        }

        if (TextUtils.isEmpty(title)) {
            d_title.setVisibility(View.GONE);
        } else {
            d_title.setVisibility(View.VISIBLE);
            // The title is also parsed as HTML, but its newlines are not converted, so a line
            // break in it shows as a space.
            d_title.setText(Html.fromHtml(title));
        }

        // The cancel check runs after this one, so it has the last word on bt_grid. The grid stays
        // visible only when cancelBtnText is non-empty.
        if (TextUtils.isEmpty(sureBtnText)) {
            bt_grid.setVisibility(View.GONE);
            d_btn_sure.setVisibility(View.GONE);
        } else {
            d_btn_sure.setVisibility(View.VISIBLE);
            bt_grid.setVisibility(View.VISIBLE);
            d_btn_sure.setText(sureBtnText);
        }

        if (TextUtils.isEmpty(cancelBtnText)) {
            bt_grid.setVisibility(View.GONE);
            d_btn_cancel.setVisibility(View.GONE);
        } else {
            d_btn_cancel.setVisibility(View.VISIBLE);
            bt_grid.setVisibility(View.VISIBLE);
            d_btn_cancel.setText(cancelBtnText);
        }

        // The listener runs before dismiss, so it sees the dialog still open. With a null
        // callback, a tap only closes the dialog.
        d_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.sureButtonClick();
                }
                mAPPDialog.dismiss();
            }
        });

        d_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.cancelButtonClick();
                }
                mAPPDialog.dismiss();
            }
        });

        // createDiyDialog already hid the bottom UI menu on this window, and the call is repeated
        // just before show().
        SDKUtils.hideBottomUIMenu(context, mAPPDialog.getWindow());
        mAPPDialog.show();
        // The width is set after show() so that it applies to the window now on screen. In
        // portrait it is 80% of the display width, for example 1080 px gives (int)(1080 * 0.8) =
        // 864 px. In landscape it is the fixed _320sdp dimension. Any exception is swallowed, and
        // the dialog then keeps the width it was shown with.
        try {
            Display d = mAPPDialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mAPPDialog.getWindow().getAttributes();
            if (SDKUtils.isScreenOrientationPortrait(context)) {
                p.width = (int) (d.getWidth() * 0.8);
            } else {
                p.width = context.getResources().getDimensionPixelSize(RHelper.dimen("_320sdp"));
            }
            mAPPDialog.getWindow().setAttributes(p);
        } catch (Exception ignored) {
        }
        return mAPPDialog;
    }
    
    /**
     * Single-button variant. Its button only ever calls sureButtonClick, never cancelButtonClick.
     * An empty btnText hides that button, so the dialog has no button of its own that closes it.
     */
    public static Dialog showDialog(Context context, String title, String message, String btnText, final DialogButtonClickListener callback) {
        View step_dialog = View.inflate(context, RHelper.layout("sdk7477_dialog_step"), null);
        TextView d_title = (TextView) step_dialog.findViewById(RHelper.id("dialog_title"));
        TextView d_sub_title = (TextView) step_dialog.findViewById(RHelper.id("dialog_subtitle"));
        final Button d_btn = (Button) step_dialog.findViewById(RHelper.id("dialog_btn"));
        
        final Dialog mAPPDialog = createDiyDialog(context, step_dialog);
        
        if (TextUtils.isEmpty(message)) {
            d_sub_title.setVisibility(View.GONE);
        } else {
            d_sub_title.setVisibility(View.VISIBLE);
            d_sub_title.setText(Html.fromHtml(message.replaceAll("\n", "<br>")));
        }

        if (TextUtils.isEmpty(title)) {
            d_title.setVisibility(View.GONE);
        } else {
            d_title.setVisibility(View.VISIBLE);
            d_title.setText(Html.fromHtml(title));
        }

        if (TextUtils.isEmpty(btnText)) {
            d_btn.setVisibility(View.GONE);
        } else {
            d_btn.setVisibility(View.VISIBLE);
            d_btn.setText(btnText);
        }

        // Same order as in the two-button dialog: the callback runs first, then the dialog
        // dismisses itself.
        d_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.sureButtonClick();
                }
                mAPPDialog.dismiss();
            }
        });

        // The hide, show and resize steps match the two-button variant, including the 80% portrait
        // width and the _320sdp landscape width.
        SDKUtils.hideBottomUIMenu(context, mAPPDialog.getWindow());
        mAPPDialog.show();
        try {
            Display d = mAPPDialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mAPPDialog.getWindow().getAttributes();
            if (SDKUtils.isScreenOrientationPortrait(context)) {
                p.width = (int) (d.getWidth() * 0.8);
            } else {
                p.width = context.getResources().getDimensionPixelSize(RHelper.dimen("_320sdp"));
            }
            mAPPDialog.getWindow().setAttributes(p);
        } catch (Exception ignored) {
        }
        return mAPPDialog;
    }

    /**
     * 带输入框的 Dialog，可复制公众号和账号 ID
     */
    public static Dialog showInputDialog(Context context, String title, String message, String attentionMessage, String btnText, String publicAccount, String uid , final DialogButtonClickListener callback) {
        // Shows the public account name and the numeric account id in read-only fields, each with
        // its own copy button, plus a close icon and one confirm button.
        View input_dialog = View.inflate(context, RHelper.layout("sdk7477_dialog_with_input"), null);
        TextView d_title = (TextView) input_dialog.findViewById(RHelper.id("dialog_title"));
        TextView d_sub_title = (TextView) input_dialog.findViewById(RHelper.id("dialog_subtitle"));
        TextView d_attention_message = (TextView) input_dialog.findViewById(RHelper.id("dialog_warn"));

        final Button d_btn = (Button) input_dialog.findViewById(RHelper.id("dialog_btn"));
        final Button dialog_public_account_btn = (Button) input_dialog.findViewById(RHelper.id("dialog_public_account_btn"));
        final Button dialog_account_id_btn = (Button) input_dialog.findViewById(RHelper.id("dialog_account_id_btn"));

        EditText edit_box = (EditText) input_dialog.findViewById(RHelper.id("dialog_input"));
        ImageView close = (ImageView) input_dialog.findViewById(RHelper.id("dialog_title_bar_x"));
        // uid must contain a colon with text after it. Only the second ':'-separated piece is
        // shown and copied, so "abc:123" gives "123". A uid without a colon makes the [1] index
        // throw before any dialog is created.
        String numOnlyId = uid.split(":")[1];
        edit_box.setText(numOnlyId);
        // Both fields are disabled so they cannot be edited; the copy buttons are how their text
        // leaves the dialog.
        edit_box.setEnabled(false);
        EditText public_account = (EditText) input_dialog.findViewById(RHelper.id("dialog_public_account_input"));
        public_account.setText(publicAccount);
        public_account.setEnabled(false);

        final Dialog mAPPDialog = createDiyDialog(context, input_dialog);

        // The clipboard service is looked up once and held through a weak reference that both copy
        // listeners share.
        final WeakReference<ClipboardManager> cm = new WeakReference<> ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
        dialog_public_account_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw publicAccount string is copied under the clip label "Label", and a long
                // toast confirms the copy.
                ClipData mClipData = ClipData.newPlainText("Label", publicAccount);
                cm.get().setPrimaryClip(mClipData);
                Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
            }
        });
        dialog_account_id_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies numOnlyId, the part after the colon, not the full uid.
                ClipData mClipData = ClipData.newPlainText("Label", numOnlyId);
                cm.get().setPrimaryClip(mClipData);
                Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
            }
        });
        // The close icon only dismisses the dialog; no DialogButtonClickListener method is called
        // on this path.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAPPDialog.dismiss();
            }
        });
        if (TextUtils.isEmpty(message)) {
            d_sub_title.setVisibility(View.GONE);
        } else {
            d_sub_title.setVisibility(View.VISIBLE);
            d_sub_title.setText(Html.fromHtml(message.replaceAll("\n", "<br>")));
        }

        // The attention text follows the same rules as the message: hidden when empty, newlines
        // turned into <br>.
        if (TextUtils.isEmpty(attentionMessage)) {
            d_attention_message.setVisibility(View.GONE);
        } else {
            d_attention_message.setVisibility(View.VISIBLE);
            d_attention_message.setText(Html.fromHtml(attentionMessage.replaceAll("\n", "<br>")));
        }

        if (TextUtils.isEmpty(title)) {
            d_title.setVisibility(View.GONE);
        } else {
            d_title.setVisibility(View.VISIBLE);
            d_title.setText(Html.fromHtml(title));
        }

        if (TextUtils.isEmpty(btnText)) {
            d_btn.setVisibility(View.GONE);
        } else {
            d_btn.setVisibility(View.VISIBLE);
            d_btn.setText(btnText);
        }

        // The confirm button reports sureButtonClick and then closes the dialog, as in the other
        // builders.
        d_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.sureButtonClick();
                }
                mAPPDialog.dismiss();
            }
        });

        SDKUtils.hideBottomUIMenu(context, mAPPDialog.getWindow());
        mAPPDialog.show();
        try {
            Display d = mAPPDialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mAPPDialog.getWindow().getAttributes();
            if (SDKUtils.isScreenOrientationPortrait(context)) {
                p.width = (int) (d.getWidth() * 0.8);
            } else {
                p.width = context.getResources().getDimensionPixelSize(RHelper.dimen("_320sdp"));
            }
            mAPPDialog.getWindow().setAttributes(p);
        } catch (Exception ignored) {
        }
        return mAPPDialog;
    }

    /**
     * 文本提示Dialog
     */
    public static Dialog showTextDialog(Context context, String title, String message) {
        // Text-only dialog with a TitleBar header and no buttons; it closes only through the
        // TitleBar close listener, and nothing is reported to a caller.
        View input_dialog = View.inflate(context, RHelper.layout("sdk7477_dialog_default_text"), null);
        TitleBar d_title = (TitleBar) input_dialog.findViewById(RHelper.id("dialog_title"));
        TextView d_sub_title = (TextView) input_dialog.findViewById(RHelper.id("dialog_subtitle"));

        d_title.setTitleText(title);

        // Unlike the other builders, the message is not checked for emptiness, so it must be
        // non-null. A trailing <br> is appended after the converted text, which adds one blank
        // line below it.
        d_sub_title.setText(Html.fromHtml(message.replaceAll("\n", "<br>") + "<br>"));
        final Dialog mAPPDialog = createDiyDialog(context, input_dialog);
        d_title.setOnCloseListener(new TitleBar.CloseListener() {
            @Override
            public void onClick() {
                mAPPDialog.dismiss();
            }
        });

        // No extra hideBottomUIMenu call here; the only one is the call made inside
        // createDiyDialog.
        mAPPDialog.show();
        try {
            // The same width rule as the other dialogs: 80% of the display width in portrait,
            // _320sdp in landscape, and the shown width is kept if anything throws.
            Display d = mAPPDialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = mAPPDialog.getWindow().getAttributes();
            if (SDKUtils.isScreenOrientationPortrait(context)) {
                p.width = (int) (d.getWidth() * 0.8);
            } else {
                p.width = context.getResources().getDimensionPixelSize(RHelper.dimen("_320sdp"));
            }
            mAPPDialog.getWindow().setAttributes(p);
        } catch (Exception ignored) {
        }
        return mAPPDialog;
    }

    /**
     * diy dialog
     */
    private static Dialog createDiyDialog(Context context, View view) {
        // Shared factory for the content dialogs. A touch outside the window does not close it.
        // The result is not shown yet, and the caller decides when to call show().
        Dialog dialog = new Dialog(context, RHelper.style("sdk7477_Dialog_Fullscreen"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        SDKUtils.hideBottomUIMenu(context, dialog.getWindow());
        // The window animation is set only on KitKat and above. requireNonNull throws if the
        // dialog has no window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(RHelper.style("sdk7477_all_anim_style"));
        }
        return dialog;
    }

    /**
     * 框架内隐私界面
     */
    private static Dialog createPolicyDialog(Context context, View view) {
        // Same setup as createDiyDialog but with the Fullscreen2 style and no window animation.
        Dialog dialog = new Dialog(context, RHelper.style("sdk7477_Dialog_Fullscreen2"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        SDKUtils.hideBottomUIMenu(context, dialog.getWindow());
        return dialog;
    }

    /**
     * diy dialog, toast 动画
     */
    public static Dialog createToastDialog(Context context, View view) {
        // Identical to createDiyDialog except for the toast animation style. The view is supplied
        // by the caller, and the dialog is returned unshown.
        Dialog dialog = new Dialog(context, RHelper.style("sdk7477_Dialog_Fullscreen"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        SDKUtils.hideBottomUIMenu(context, dialog.getWindow());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(RHelper.style("sdk7477_toast_style"));
        }
        return dialog;
    }

    /**
     * Loading Dialog
     */
    public static Dialog createLoadingDialog(Context context) {
        // Content comes from a fixed layout id, not a view, so callers cannot change it here. A
        // touch outside does not dismiss it, and the caller must call show().
        Dialog dialog = new Dialog(context, RHelper.style("sdk7477_loading_dialog"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(RHelper.layout("sdk7477_dialog_loading"));
        return dialog;
    }

    /**
     * 匹配关键词
     */
    public static SpannableString checkKeyWordWithoutWithClick(final int color, String str, String keyWord, final KeyWordClickListener clickListener) {
        // keyWord is compiled as a regular expression, so characters such as '.', '(' or '*' keep
        // their regex meaning instead of matching literally.
        Pattern pattern = Pattern.compile(keyWord);
        Matcher matcher = pattern.matcher(str);
        SpannableString spannableString = new SpannableString(str);

        // Each match gets its own ClickableSpan over [start, end). Every span calls the same
        // listener, so the listener cannot tell which occurrence was tapped.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // The span text takes the given color and drops the underline a ClickableSpan
                    // normally draws.
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                    // A null clickListener leaves the tap logged but otherwise ignored.
                    Log.d(TAG, "onClick() called with: view = [" + widget + "]");
                    if (clickListener != null) {
                        clickListener.keyWordClick();
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Receives taps on the spans made by checkKeyWordWithoutWithClick.
     */
    public interface KeyWordClickListener {
        void keyWordClick();
    }

    /**
     * Dialog 的回调
     */
    public interface DialogButtonClickListener {
        /**
         * Called by the confirm button of every button dialog in this class, before the dialog
         * dismisses itself.
         */
        void sureButtonClick();

        /**
         * Called only by the cancel button of the two-button showDialog.
         */
        void cancelButtonClick();
    }


    /**
     * Movement method for a TextView holding links. The context it keeps is the one used to start
     * WebActivity when a URLSpan is tapped.
     */
    public static class MyLinkMovementMethod implements MovementMethod {
        private Context mContext;
        public MyLinkMovementMethod(Context mContext) {
            this.mContext = mContext;
        }
        /**
         * Does nothing, so attaching text sets up no selection or cursor state.
         */
        @Override
        public void initialize(TextView widget, Spannable text) {

        }

        /**
         * This key handler and the trackball, generic-motion and focus handlers only log. They
         * return false where a result is needed, so the widget treats those events as not
         * consumed.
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
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Only ACTION_DOWN and ACTION_UP are hit-tested against links; MOVE and every other
            // action go straight to Touch.onTouchEvent for scrolling.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Converts the touch point from view coordinates into layout text coordinates. For
                // example, x = 50 with left padding 10 and scrollX 0 gives 40.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                // Maps the point to a line, then to the character offset nearest x on that line.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // Gets the clickable spans covering that offset. When several overlap, only the
                // first one returned is used.
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                if (links.length != 0) {
                    ClickableSpan curSpan = links[0];
                    // Opens on UP, as a tap ends, not on DOWN. The DOWN also returns true but
                    // starts nothing.
                    if(action == MotionEvent.ACTION_UP && curSpan instanceof URLSpan) {
                        URLSpan urlSpan = (URLSpan) curSpan;
                        // The WebActivity intent carries the link's URL and turns on the web title
                        // bar.
                        Intent intent = new Intent(this.mContext, WebActivity.class);
                        intent.putExtra("WEB_TITLE_ENABLE", true);
                        intent.putExtra(WebActivity.WEB_URL, urlSpan.getURL());
                        mContext.startActivity(intent);
                    }
                    // Any ClickableSpan under the finger consumes the event. Only a URLSpan leads
                    // to an action here; for other span types the tap ends with no further effect.
                    return true;
                } else {
                    // A DOWN or UP outside any link clears the text selection before falling
                    // through to Touch.
                    Selection.removeSelection(buffer);
                }
            }
            // Lets Touch handle scrolling for events that did not land on a link.
            return Touch.onTouchEvent(widget, buffer, event);
        }

        @Override
        public boolean canSelectArbitrarily() {
            // Returning false means the user cannot place a selection at any point in the text.
            Log.d(TAG, "canSelectArbitrarily() called");
            return false;
        }
    }
}
