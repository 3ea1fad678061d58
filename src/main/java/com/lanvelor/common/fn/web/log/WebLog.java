/*
 * Writes the web module's messages to the debug log under one tag.
 */
package com.lanvelor.common.fn.web.log;

import android.util.Log;

public class WebLog {
    public static final String TAG = "FNWeb";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
