package in.ralmerio.mohit.hindistories.util;

import com.android.billingclient.api.BillingClient;

/**
 * The outcome of a billing call: the billing library's response code and its message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isFailure() {
        return response != BillingClient.BillingResponseCode.OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
