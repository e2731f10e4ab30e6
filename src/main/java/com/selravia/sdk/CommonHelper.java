/*
 * Reads Settings.Secure.ANDROID_ID through the context's ContentResolver, as a hex string.
 */
package com.selravia.sdk;

import android.content.Context;
import android.provider.Settings;

public class CommonHelper {

    /** The device's ANDROID_ID. */
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
