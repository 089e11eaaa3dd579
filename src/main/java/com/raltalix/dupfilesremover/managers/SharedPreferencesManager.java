/*
 * Reads and writes boolean flags in one named, private preferences file through a lazily created
 * instance. Every call looks the file up again through AppConstants.context, so no
 * SharedPreferences object is held between calls.
 */
package com.raltalix.dupfilesremover.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltalix.dupfilesremover.helpers.AppConstants;

/**
 * Process-wide access to the app's private preferences. It needs AppConstants.context, so it must
 * not be used before DuplicateFileFixerApplication.onCreate.
 */
public class SharedPreferencesManager {
    private static SharedPreferencesManager manager;

    private SharedPreferencesManager() {
    }

    public static SharedPreferencesManager getInstance() {
        if (manager == null) {
            manager = new SharedPreferencesManager();
        }
        return manager;
    }

    /**
     * A key never set reads as false.
     */
    public boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        // apply changes the in-memory value at once, so a getBoolean that follows sees it, while
        // the write to disk happens in the background.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    private SharedPreferences getPreferences() {
        return AppConstants.context.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE);
    }
}
