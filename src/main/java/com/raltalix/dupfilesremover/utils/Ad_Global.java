/*
 * Keeps the interstitial and banner ad unit ids and builds banner views. loadBannerAd makes a new
 * AdView on every call, so calling it twice for one layout adds two banners.
 */
package com.raltalix.dupfilesremover.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Ad unit ids and the banner helper. Both ids are Google's published test units.
 */
public class Ad_Global {

    public static final String AD_Full = "ca-app-pub-3940256099942544/1033173712";
    private static final String AD_Banner = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Adds a standard banner to the layout and starts loading it.
     */
    public static void loadBannerAd(Activity activity, RelativeLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_Banner);
        layout.addView(adView);
        // The view is attached before the request starts, so it appears in the layout as soon as
        // the ad loads.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
