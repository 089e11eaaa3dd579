/*
 * Forwards error, debug and info messages to android Log only when BuildConfig.DEBUG is true, so
 * release builds write nothing; tag and message pass through unchanged.
 */
package com.raltalix.dupfilesremover.helpers;

import android.util.Log;

import com.raltalix.dupfilesremover.BuildConfig;

public class LogHelper {

    public static void logE(String TAG, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void logD(String TAG, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void logI(String TAG, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, msg);
        }
    }
}
