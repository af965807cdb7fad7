// Stand-in for the Google Mobile Ads request: the served SDK wants an ad unit id and an ad
// server, and neither is here.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
