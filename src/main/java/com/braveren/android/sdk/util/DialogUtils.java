/*
 * Shows AlertDialogs in the SDK's style: a message with an OK button, or a titled confirm with the
 * caller's labels and listeners.
 */
package com.braveren.android.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtils {

    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
    }

    public static void showConfirm(Activity activity, String title, String message, String confirmText,
            DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative, boolean cancelable) {
        // With cancelable false, back and outside taps are ignored, so a button must be pressed; a
        // button with a null listener only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, positive)
                .setNegativeButton("取消", negative)
                .setCancelable(cancelable)
                .show();
    }
}
