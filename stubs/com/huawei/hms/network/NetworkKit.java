/*
 * Stand-in for the network kit's start-up (com.huawei.hms.network, not served here): the HTTP client
 * beside it hands on to OkHttp, which needs no start, so init reports success at once.
 */
package com.huawei.hms.network;

import android.content.Context;

public class NetworkKit {

    public interface Callback {
        void onResult(boolean result);
    }

    public static void init(Context context, Callback callback) {
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
