/*
 * Checks only the shape of an ID number and also accepts the older 15-digit form; IDVerifyUtil
 * does the full 18-character check.
 */
package com.lanrenia.welfaresdk.utils;

import android.text.TextUtils;

public class RegexUtils {
    /**
     * Mainland ID number shape: 15 digits, or 17 digits followed by a digit or X.
     */
    private static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";

    public static boolean isIdCard(String idCard) {
        return !TextUtils.isEmpty(idCard) && idCard.matches(REGEX_ID_CARD);
    }
}
