package com.huawei.hms.maps.foundation.security;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * A query string in the form that is signed: its name=value pairs sorted, joined by "&" ("" for
 * none), so the signer and the server read the same text whatever order the pairs were sent in.
 */
public class CanonicalQuery {

    private final String canonical;

    public CanonicalQuery(String query) {
        // A null or empty query gives "".
        if (TextUtils.isEmpty(query)) {
            canonical = "";
        } else {
            String[] pairs = query.split("&");
            // Whole "name=value" strings are sorted, so repeated names order by value. Example:
            // "b=2&a=1&a=0" becomes "a=0&a=1&b=2".
            Arrays.sort(pairs);
            canonical = TextUtils.join("&", pairs);
        }
    }

    @Override
    public String toString() {
        return canonical;
    }
}
