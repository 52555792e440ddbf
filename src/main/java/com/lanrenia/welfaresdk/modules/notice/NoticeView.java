/*
 * Renders the bulletin screen: a title bar, a content TextView that reads HTML, and a button that
 * NoticeDisplay wires. setNotice swaps the title and fills the content.
 */
package com.lanrenia.welfaresdk.modules.notice;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class NoticeView extends BaseView {

    Button btn;
    private TextView tvContent;

    public NoticeView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_notice");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_notice_title", NoticeDisplay.TAG);
        tvContent = getTextView("tv_notice_content");
        btn = getView("btn");
    }

    /**
     * An empty title keeps the default one from the string resource.
     */
    void setNotice(String title, String content) {
        // setNotice can only run after onCreate has set tvContent. content must not be null, and
        // NoticeDisplay always passes at least an empty string.
        if (title != null && title.length() > 0) {
            setTitleBarWitTxt("title_bar", title, NoticeDisplay.TAG);
        }
        // Plain newlines are turned into <br> because HTML rendering would otherwise collapse
        // them. For example, "a\nb" shows as two lines.
        tvContent.setText(Html.fromHtml(content.replaceAll("\n", "<br>")));
        // The link movement method is what makes links in the HTML respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
