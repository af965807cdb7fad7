/*
 * Builds a map from each purchase's SKU, as PendingAction.getSku gives it, to that purchase. A
 * later purchase with the same SKU replaces an earlier one, and getPurchase returns null for a SKU
 * that is not held.
 */
package in.ralmerio.mohit.hindistories.util;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases that the store holds for this user, by SKU.
 */
public class Inventory {
    private final Map<String, PendingAction> purchases = new HashMap<>();

    Inventory(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            PendingAction action = new PendingAction(purchase);
            this.purchases.put(action.getSku(), action);
        }
    }

    public PendingAction getPurchase(String sku) {
        return purchases.get(sku);
    }
}
