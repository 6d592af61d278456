/*
 * Passes messages straight to android.util.Log at the info, debug and error levels, giving callers
 * one static entry point.
 */
package com.renvira.speedometer.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class Logger {

    /**
     * Only static methods, so the class is never instantiated.
     */
    private Logger() {}

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void i(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
