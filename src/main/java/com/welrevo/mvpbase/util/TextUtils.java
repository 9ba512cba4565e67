package com.welrevo.mvpbase.util;

public class TextUtils {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(CharSequence text) {
        // Whitespace-only text is not empty: only length zero counts.
        return text == null || text.length() == 0;
    }
}
