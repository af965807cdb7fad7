/*
 * Handles the end of a purchase flow. A failed result, or a PendingAction that activity.runTask
 * rejects, shows an error and a toast, logs a failure analytics event and stops. For the premium
 * SKU, a successful purchase sets isPremium, calls postOnMain, and posts PurchaseSuccessTask to
 * the main looper.
 */
package in.ralmerio.mohit.hindistories.activities;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.mohit.hindistories.util.IabHelper;
import in.ralmerio.mohit.hindistories.util.IabResult;
import in.ralmerio.mohit.hindistories.util.PendingAction;
import in.ralmerio.quran.bangla.R;

class PurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {

    final MainActivity activity;

    PurchaseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, PendingAction info) {
        // A null billing field ends the callback before any UI or analytics work.
        if (activity.billing == null)
            return;
        if (result.isFailure()) {
            activity.showError("Error purchasing: " + result);
            Toast.makeText(activity, R.string.error_while_purchasing, Toast.LENGTH_LONG).show();
            Analytics.trackEvent(activity.getApplication(), "Purchase ", "Failed", "Error Purchasing", 1);
            return;
        } else if (!activity.runTask(info)) {
            activity.showError("Error purchasing. Authenticity verification failed.");
            Toast.makeText(activity, R.string.error_while_purchasing, Toast.LENGTH_LONG).show();
            Analytics.trackEvent(activity.getApplication(), "Purchase ", "Failed", "Verification Failed", 1);
            return;
        }
        // Any other SKU passes both checks but changes nothing here.
        if (info.getSku().equals("example.storyapp.premium")) {
            activity.isPremium = true;
            activity.postOnMain();
            // PurchaseSuccessTask shows UI, so it runs through a Handler on the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new PurchaseSuccessTask(this));
        }
    }
}
