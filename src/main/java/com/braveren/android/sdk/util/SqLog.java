/*
 * Writes a message to Logcat at info level under the tag.
 */
package com.braveren.android.sdk.util;

import android.util.Log;

public class SqLog {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
