/*
 * Stand-in for the network kit's cancel exception (com.huawei.hms.network, not served here): thrown by
 * Submit.execute when the call was cancelled.
 */
package com.huawei.hms.network.exception;

import java.io.IOException;

public class NetworkCanceledException extends IOException {

    public NetworkCanceledException(String message, Throwable cause) {
        super(message, cause);
    }
}
