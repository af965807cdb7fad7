/*
 * Runs after a verified premium purchase. It shows a success toast, logs a success analytics
 * event, and replaces the fragment in fragmentContainer with ChaptersFragment.newInstance(1), all
 * through the listener's activity.
 */
package in.ralmerio.mohit.hindistories.activities;

import android.widget.Toast;

import in.ralmerio.mohit.hindistories.Fragments.ChaptersFragment;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.mohit.hindistories.util.FragmentNavigator;
import in.ralmerio.quran.bangla.R;

class PurchaseSuccessTask implements Runnable {
    /**
     * Used only to reach the listener's activity.
     */
    final PurchaseListener purchaseListener;

    PurchaseSuccessTask(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    @Override
    public void run() {
        Toast.makeText(purchaseListener.activity, R.string.purchase_successful, Toast.LENGTH_LONG).show();
        Analytics.trackEvent(purchaseListener.activity.getApplication(), "Purchase ", "Success", "Purchase Successful", 1);
        FragmentNavigator.replaceFragment(
                purchaseListener.activity.getSupportFragmentManager(), R.id.fragmentContainer,
                ChaptersFragment.newInstance( 1),
                null, null, true);
    }
}
