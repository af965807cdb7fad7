/*
 * Runnable that acts only when the activity's isPremium flag is set: it disables ads through
 * AdManager, hides the adView, and hides the premium item in the navigation menu.
 */
package in.ralmerio.mohit.hindistories.activities;

import android.view.View;

import com.google.android.gms.ads.AdView;

import in.ralmerio.mohit.hindistories.util.AdManager;
import in.ralmerio.quran.bangla.R;

class AdHider implements Runnable {
    final MainActivity activity;

    AdHider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isPremium) {
            AdManager.getInstance().disableAds();
            AdView mAdView = activity.findViewById(R.id.adView);
            // The layout may not contain an adView, so a missing view is skipped and the menu item
            // is still hidden.
            if (null != mAdView) {
                mAdView.setVisibility(View.GONE);
            }
            activity.navigationView.getMenu().findItem(R.id.navPremium).setVisible(false);
        }
    }
}
