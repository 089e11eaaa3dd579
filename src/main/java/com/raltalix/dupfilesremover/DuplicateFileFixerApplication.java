/*
 * Saves the application context into a static field at process start so helpers can use it without
 * being handed one.
 */
package com.raltalix.dupfilesremover;

import android.app.Application;

import com.raltalix.dupfilesremover.helpers.AppConstants;

public class DuplicateFileFixerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
            AppConstants.context = getApplicationContext();
    }
}
