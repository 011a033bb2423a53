// Stand-in for the legacy AdMob SDK (no ad server): what every ad is.
package com.google.ads;

public interface Ad {
    boolean isReady();

    void loadAd(AdRequest request);

    void setAdListener(AdListener listener);
}
