/*
 * Restores premium state from an inventory query. On success, isPremium becomes true only if the
 * premium SKU has a purchase that activity.runTask accepts, and postOnMain then runs.
 */
package in.ralmerio.mohit.hindistories.activities;

import in.ralmerio.mohit.hindistories.util.IabHelper;
import in.ralmerio.mohit.hindistories.util.IabResult;
import in.ralmerio.mohit.hindistories.util.Inventory;
import in.ralmerio.mohit.hindistories.util.PendingAction;

class QueryInventoryListener implements IabHelper.QueryInventoryFinishedListener {
    final MainActivity activity;

    QueryInventoryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (activity.billing == null)
            return;
        if (result.isFailure()) {
            // On failure, isPremium keeps its old value and postOnMain is not called.
            activity.showError("Failed to query inventory: " + result);
            return;
        }
        PendingAction premiumPurchase = inventory.getPurchase("example.storyapp.premium");
        // A missing purchase short-circuits, so runTask never gets null. Every other outcome sets
        // isPremium to false.
        activity.isPremium = (premiumPurchase != null && activity.runTask(premiumPurchase));
        activity.postOnMain();
    }
}
