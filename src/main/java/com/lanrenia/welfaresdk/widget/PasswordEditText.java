/*
 * Limits an edit field to at most six hidden digits. Each text change becomes one call on a single
 * listener, with the current text and a flag that is true exactly at six characters.
 */
package com.lanrenia.welfaresdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input of a 6-digit pay password. Each change reports the text and whether all digits are in.
 */
public class PasswordEditText extends EditText {

    private static final int PASSWORD_LENGTH = 6;

    private OnTextChangeListener onTextChangeListener;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // setFilters replaces any filters from XML, such as android:maxLength, so six stays the
        // limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, whether from typing, deleting or setText. With no listener
                // set, the change is ignored.
                if (onTextChangeListener != null) {
                    String pwd = s.toString();
                    // For example, "12345" reports false and "123456" reports true; deleting back
                    // to five digits reports false again.
                    onTextChangeListener.onTextChange(pwd, pwd.length() == PASSWORD_LENGTH);
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    public interface OnTextChangeListener {
        void onTextChange(String pwd, boolean isCompleted);
    }
}
