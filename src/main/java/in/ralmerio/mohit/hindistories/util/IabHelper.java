/*
 * Wraps a BillingClient behind callback interfaces. startSetup connects, queryInventoryAsync
 * reports the owned one-time purchases as an Inventory, and launchPurchaseFlow looks up a SKU and
 * then opens the store's screen. The store delivers purchase results to onPurchasesUpdated, which
 * passes them to the listener saved by the latest launchPurchaseFlow, so only one purchase
 * listener is active at a time. The billing library needs a finished connection before queries and
 * launches reach the store, and dispose ends that connection.
 */
package in.ralmerio.mohit.hindistories.util;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * In-app purchases of one-time products through the Play Billing Library.
 */
public class IabHelper implements PurchasesUpdatedListener {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, PendingAction info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    private final BillingClient client;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        // setListener(this) sends every purchase update from the store to onPurchasesUpdated.
        client = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
    }

    private static IabResult toResult(BillingResult result) {
        return new IabResult(result.getResponseCode(), result.getDebugMessage());
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                listener.onIabSetupFinished(toResult(result));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        client.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                // An Inventory is built even when the result is a failure, so the listener has to
                // check the result first.
                listener.onQueryInventoryFinished(toResult(result), new Inventory(purchases));
            }
        });
    }

    /**
     * Looks the SKU up, then opens the store's purchase screen; the outcome reaches the listener,
     * with payload as the purchase's obfuscated account id.
     */
    public void launchPurchaseFlow(final Activity activity, final String sku, final String payload,
                                   final OnIabPurchaseFinishedListener listener) {
        // Saved before the lookup so that onPurchasesUpdated can reach it; the next call replaces
        // it.
        purchaseListener = listener;
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                // There are three failure paths, each reported with a null purchase: a failed
                // lookup, a lookup that finds no details (reported as ITEM_UNAVAILABLE with the
                // SKU in the message), and a failed launch.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onIabPurchaseFinished(toResult(result), null);
                } else if (details == null || details.isEmpty()) {
                    listener.onIabPurchaseFinished(new IabResult(
                            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "No such item: " + sku), null);
                } else {
                    // Only the first SKU details entry is used, matching the single SKU that was
                    // asked for.
                    BillingFlowParams flow = BillingFlowParams.newBuilder()
                            .setSkuDetails(details.get(0))
                            .setObfuscatedAccountId(payload)
                            .build();
                    BillingResult launched = client.launchBillingFlow(activity, flow);
                    // A successful launch reports nothing here; the outcome arrives later through
                    // onPurchasesUpdated.
                    if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        listener.onIabPurchaseFinished(toResult(launched), null);
                    }
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Updates that arrive before any launchPurchaseFlow are dropped.
        if (purchaseListener == null) {
            return;
        }
        // A cancelled or failed purchase, or an OK result with no list, gives one callback with a
        // null purchase.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            purchaseListener.onIabPurchaseFinished(toResult(result), null);
            return;
        }
        // One callback per purchase in the update, each with the same result.
        for (Purchase purchase : purchases) {
            purchaseListener.onIabPurchaseFinished(toResult(result), new PendingAction(purchase));
        }
    }

    public void dispose() {
        client.endConnection();
    }
}
