// Stand-in for the ad service's banner size (no ad service runs here).
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Holds no dimensions, unlike the library's 320 by 50 dp banner.
     */
    public static final AdSize BANNER = new AdSize();
}
