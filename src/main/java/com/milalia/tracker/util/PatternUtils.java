/*
 * Checks a phone number's format: mainland numbers for the "+86" code must match an 11-digit
 * pattern, and other codes are only length-checked.
 */
package com.milalia.tracker.util;

import com.welrevo.mvpbase.util.TextUtils;

public class PatternUtils {


    /**
     * 判断手机是否有效
     * 当 phoneCode 不为 中国（+86）时，只判断手机号长度在8-13之间
     */
    public static boolean verifyPhoneNumber(String phoneCode, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if ("+86".equals(phoneCode)) {
            // The number must be 1, then a digit 3–9, then nine more digits, 11 in all; matches()
            // requires the whole string, so "13812345678" passes and "+8613812345678" fails.
            String regex = "[1][3456789]\\d{9}";
            return phone.matches(regex);
        } else {
            // Any characters count toward the length, so "1234-567" (8 chars) passes.
            return phone.length() >= 8 && phone.length() <= 13;
        }
    }
}
