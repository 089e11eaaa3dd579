/*
 * Shows a short toast only in debug builds, using the static application context, which must
 * already be set.
 */
package com.raltalix.dupfilesremover.helpers;

import android.widget.Toast;

import com.raltalix.dupfilesremover.BuildConfig;

public class ToastHelper {
    public static void makeToast(String msg) {
        if (BuildConfig.DEBUG) {
            Toast.makeText(AppConstants.context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
