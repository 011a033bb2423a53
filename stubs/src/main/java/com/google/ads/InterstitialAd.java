// Stand-in for the legacy AdMob SDK with no ad server: loadAd answers onReceiveAd at once, show() only counts.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    /** How many times show() was called, in all instances. */
    public static volatile int shownCount;

    private final Activity activity;
    private final String adUnitId;
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(AdRequest request) {
        ready = true;
        if (listener != null) {
            listener.onReceiveAd(this);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    public void show() {
        shownCount++;
        ready = false;
    }
}
