/*
 * Writes the SDK core's messages to the log under one shared tag, at info or debug level.
 */
package com.lanvelor.fnsdk.core;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "fnsdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
