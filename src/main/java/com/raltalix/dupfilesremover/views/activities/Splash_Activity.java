/*
 * Shows a full-screen splash, requests an interstitial ad, and opens MainActivity when the ad is
 * closed, when it fails to load, or when a 15-second fallback fires. The listener callbacks and
 * the delayed runnables share the Ad_Show flag. It is set true before loading, then cleared when
 * the ad is shown, in GoToMainScreen and in onDestroy. So the first path to leave wins, and any
 * queued fallback that runs later does nothing.
 */
package com.raltalix.dupfilesremover.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltalix.dupfilesremover.R;
import com.raltalix.dupfilesremover.utils.Ad_Global;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash_Activity extends Activity {

    SharedPreferences sharedPreferences;
    InterstitialAd interstitial;
    TextView version;
    Boolean full_Ad = false;

    private int TIME_OUT = 3000;
    private Boolean isLoaded = true;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags go before setContentView, because
        // requestWindowFeature has no effect once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        TextView splashMessage = findViewById(R.id.splash_msg);
        //To change splash text color ....
        splashMessage.setShadowLayer(1.3f, 0.0f, 3.0f, Color.parseColor("#4a259a"));
        version = findViewById(R.id.version);

        // Fallback in case the ad neither shows nor fails within 15 seconds. The runnable reads
        // Ad_Show when it runs, not when it is posted, so it sees the value set further down.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (Ad_Show) {
                    GoToMainScreen();
                }

            }
        }, 15000);

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Ad_Global.AD_Full);

        // Armed before the listener is attached and the load starts, so that every exit path finds
        // it true until one of them acts.
        Ad_Show = true;
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Clearing the flag before show() stops the 15-second and failure fallbacks from
                // leaving while the ad is on screen. The user then leaves through onAdClosed.
                if (interstitialAd.isLoaded()) {
                    if (Ad_Show) {
                        Ad_Show = false;
                        interstitialAd.show();
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a failed load it waits 3 more seconds, then leaves unless another path has
                // already navigated.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (Ad_Show) {
                            GoToMainScreen();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdClosed() {
                // Navigates without checking the flag; it is only reached after show() has already
                // cleared it.
                GoToMainScreen();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

        });
        interstitialAd.loadAd(adRequest);
        version.setText("1.4");
    }

    /**
     * True while the splash is still waiting to navigate; every timer and ad callback checks it
     * before opening the main screen.
     */
    boolean Ad_Show = false;

    /**
     * Leaving the splash early (Back) clears the flag, so the queued fallbacks open nothing later.
     */
    @Override
    protected void onDestroy() {
        Ad_Show = false;
        super.onDestroy();
    }

    /**
     * Clears the flag first so pending runnables skip their work. finish() removes the splash, so
     * Back from MainActivity does not return to it.
     */
    private void GoToMainScreen() {
        Ad_Show = false;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
