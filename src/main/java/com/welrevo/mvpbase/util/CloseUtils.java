/*
 * Closes any number of resources in turn, so one failing or null entry never stops the others from
 * closing.
 */
package com.welrevo.mvpbase.util;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * Closes each non-null argument, logging and ignoring failures.
     */
    public static void closeIOQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
