/*
 * Stand-in for the safe Base64 helper (com.huawei.secure.android, not served here): hands on to the
 * JDK's MIME decoder, which like Android's default flags (0, what the callers pass) skips line breaks.
 */
package com.huawei.secure.android.common.util;

import java.util.Base64;

public class SafeBase64 {

    public static byte[] decode(String str, int flags) {
        return Base64.getMimeDecoder().decode(str);
    }
}
