/*
 * Validates an ID number in four steps and returns false at the first failure: shape by regex,
 * province range, strict birth date, then the check character.
 */
package com.lanrenia.welfaresdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Full check of an 18-character mainland ID number (GB 11643): shape, province code, birth date
 * and the ISO 7064 MOD 11-2 check character.
 */
public class IDVerifyUtil {
    /**
     * The weight of position i is 2^(17-i) mod 11; for example, 2^17 = 131072 leaves 7.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean judgeId(String id) {
        if (id == null || !id.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        int province = Integer.parseInt(id.substring(0, 2));
        // Only the range 11–91 is checked, not each listed province code.
        if (province < 11 || province > 91) {
            return false;
        }
        String birth = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // A remainder of 2 needs 'X', and toUpperCase lets a lowercase 'x' match too; a remainder
        // of 0 needs '1'.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
