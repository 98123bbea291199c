/*
 * Thin static wrappers over android.util.Log at the debug, error and verbose levels.
 */
package com.toon.logger.log;

import android.util.Log;

/**
 * The app's log.
 */
public class ToonLog {

    public static void log_d(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void log_e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void log_v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }
}
