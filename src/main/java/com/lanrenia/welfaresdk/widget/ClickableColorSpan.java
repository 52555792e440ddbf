/*
 * Turns a clickable range into plainly coloured text by changing only the paint's underline flag.
 * As with any ClickableSpan, taps reach onClick only when the TextView uses LinkMovementMethod.
 */
package com.lanrenia.welfaresdk.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span that keeps the text's own colour (set by a ForegroundColorSpan on the same
 * range) and draws no underline. Subclasses implement onClick.
 */
public abstract class ClickableColorSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // No super call: ClickableSpan would repaint the text in the link colour.
        ds.setUnderlineText(false);
    }
}
