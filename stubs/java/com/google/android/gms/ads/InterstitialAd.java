// Stand-in for the Google Mobile Ads SDK, a service that is not rebuilt here: no ad is ever
// served, so isLoaded is always false and the app goes on without one. It keeps the listener it is
// given, as the SDK does, for the answer to a request.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
