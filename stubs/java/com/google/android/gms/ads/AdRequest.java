// Stand-in for the Google Mobile Ads SDK, a service that is not rebuilt here: no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
