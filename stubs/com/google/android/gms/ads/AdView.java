// Stand-in for the Google Mobile Ads banner: the served SDK wants an ad unit id and an ad
// server, and neither is here, so this is a plain blank view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
