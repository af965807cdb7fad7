// Stand-in for the Google Mobile Ads request, which no registry here serves; there is no ad
// server here.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
