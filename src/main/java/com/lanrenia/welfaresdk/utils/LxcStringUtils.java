/*
 * Small text helpers for forms and display: a digits-only test, a mask for phone and ID numbers,
 * and two-decimal money text.
 */
package com.lanrenia.welfaresdk.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LxcStringUtils {

    /**
     * Digits only (the length is checked by the callers): "手机号码不能包含其他字符".
     */
    public static boolean isPhone(String phone) {
        // Null or empty is not a phone number, and "138 1234" fails on the space.
        return !TextUtils.isEmpty(phone) && phone.matches("[0-9]+");
    }

    /**
     * Masks a phone or ID number: the first 3 and last 4 characters stay, the ones between become
     * '*' ("13812345678" gives "138****5678"). Texts of 7 characters or fewer come back as they are.
     */
    public static String idCardReplaceWithStar(String text) {
        if (text == null) {
            return "";
        }
        if (text.length() <= 7) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, 3));
        // Runs from index 3 to length-5. Example: "12345678" gives 1 star, "123*5678", and 18
        // characters give 11 stars.
        for (int i = 3; i < text.length() - 4; i++) {
            sb.append('*');
        }
        sb.append(text.substring(text.length() - 4));
        return sb.toString();
    }

    /**
     * A number with two decimals ("12.5" gives "12.50", half up); text that is not a number comes
     * back "0.00".
     */
    public static String format2Decimal(String number) {
        try {
            // trim() on null throws and is caught, so null also gives "0.00". toPlainString keeps
            // exponent form such as 1E+3 out of the text.
            return new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }
}
