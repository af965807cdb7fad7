package in.ralmerio.mohit.hindistories.util;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;

/**
 * One purchase as the store reported it.
 */
public class PendingAction {
    private final Purchase purchase;

    public PendingAction(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getSku() {
        return purchase.getSkus().isEmpty() ? "" : purchase.getSkus().get(0);
    }

    public boolean isPurchased() {
        return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    /**
     * The obfuscated account id that the purchase flow was launched with, or null.
     */
    public String getDeveloperPayload() {
        AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
        return identifiers == null ? null : identifiers.getObfuscatedAccountId();
    }
}
