package com.games.hywl.sdk.util;

import android.util.Log;

public class LOG {

    /**
     * Passes straight through to android.util.Log at debug level.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
