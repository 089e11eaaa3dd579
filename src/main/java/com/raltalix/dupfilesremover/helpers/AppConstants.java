/*
 * Holds shared constants plus two mutable static fields that the application reads and writes
 * directly, with no accessors and no synchronization.
 */
package com.raltalix.dupfilesremover.helpers;

import android.Manifest;
import android.content.Context;
import android.location.Location;

public class AppConstants {
    /**
     * Coarse and fine location permissions in one array, the form a single runtime permission
     * request takes.
     */
    public final static String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public final static int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 129;
    /**
     * These base URLs end in a question mark so query parameters can be appended straight after.
     */
    public final static String PLACES_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/search/json?";
    public final static String PLACES_DETAILS_URL = "https://maps.googleapis.com/maps/api/place/details/json?";
    public final static int REQUEST_PERMISSION_SEND_SMS = 126;
    public final static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 128;
    public final static int VOICE_RECOGNITION_REQUEST_CODE = 127;
    public final static int RESULT_PICK_CONTACT = 125;
    public final static int ASK_PERMISSIONS = 11;
    public static String NOTIFICATION_ID = "NotificationId";
    public static final String KEY_INTENT_CATEGORY = "simple_complete_list";
    public static final String KEY_INTENT_AROUND = "key_for_passing_object";
    public static final String SEARCH_RADIUS = "searching_area_circular";



    public static String PREF_NAME = "DuplicateFileFixerPrefs";
    /**
     * Null until the Application subclass sets it in onCreate; the toast helper passes it straight
     * to Toast.
     */
    public static Context context;

    /**
     * Starts null, so any reader has to handle the case where no location has been stored yet.
     */
    public static Location location = null;
    public static String KEY_PLACE_TYPE = "key_place_type";
    /**
     * Ends with the id parameter so that appending a package name forms a full store listing URL.
     */
    public static String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=";

    public static String KEY_NOT_FOUND = "Key not found";
    public static final String LBM_EVENT_LOCATION_UPDATE = "lbmLocationUpdate";
    public static final String INTENT_FILTER_LOCATION_UPDATE = "intentFilterLocationUpdate";
}
