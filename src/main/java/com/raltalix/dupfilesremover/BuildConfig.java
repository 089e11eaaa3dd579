package com.raltalix.dupfilesremover;

/**
 * Written by hand, as no Android Gradle build generates it here. This is a debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
