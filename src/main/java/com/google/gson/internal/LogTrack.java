/*
 * Provides a warning hook, w, that accepts a message and does nothing with it.
 */
package com.google.gson.internal;

public class LogTrack {
    private static final String TAG = "LogTrack";

    public static void w(String msg) {
    }
}
