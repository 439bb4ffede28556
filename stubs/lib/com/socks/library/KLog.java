// A small stand-in written for this project for a logging library that no package registry
// serves (own code, written from its callers): forwards to android.util.Log with tag "KLog".
package com.socks.library;

import android.util.Log;

public final class KLog {
    private static final String TAG = "KLog";

    private KLog() {
    }

    public static void v(Object msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    // A Throwable is logged with its stack trace.
    public static void e(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(TAG, String.valueOf(msg), (Throwable) msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
