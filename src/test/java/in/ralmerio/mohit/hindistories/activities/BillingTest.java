/*
 * Checks MainActivity's premium state under Robolectric, where no Play Store billing service
 * answers. Startup logs a failed inventory query and stays unpaid, and the upgrade button ends in
 * an error toast. PurchaseListener is fed hand-built purchases to see which ones make the app
 * premium. assertUnpaid checks the three effects of the free state: isPremium false, ad view
 * visible and premium drawer item visible.
 */
package in.ralmerio.mohit.hindistories.activities;

import static org.junit.Assert.*;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import in.ralmerio.mohit.hindistories.Fragments.ChaptersFragment;
import in.ralmerio.mohit.hindistories.Fragments.UpgradeFragment;
import in.ralmerio.mohit.hindistories.util.IabResult;
import in.ralmerio.mohit.hindistories.util.PendingAction;
import in.ralmerio.quran.bangla.R;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutPlayStoreTheAppStaysUnpaid() {
        // The first log under the "MainActivity" tag must be the inventory failure.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(0).msg.startsWith("Failed to query inventory"));
        assertUnpaid();
    }

    @Test
    public void upgradeButtonEndsInErrorToast() {
        openUpgradeScreen();
        activity.findViewById(R.id.purchasePremium).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.error_while_purchasing), ShadowToast.getTextOfLatestToast());
        assertUnpaid();
    }

    @Test
    public void premiumPurchaseWithOurPayloadMakesTheAppPremium() throws Exception {
        openUpgradeScreen();
        // Purchase state 0 with the app's own payload is accepted: ads hide, the premium item
        // hides, a success toast appears and the container returns to chapters.
        finishPurchase(0, MainActivity.DEVELOPER_PAYLOAD);
        assertTrue(activity.isPremium);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertFalse(activity.navigationView.getMenu().findItem(R.id.navPremium).isVisible());
        assertEquals(activity.getString(R.string.purchase_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ChaptersFragment);
    }

    @Test
    public void foreignPayloadOrPendingPurchaseIsRefused() throws Exception {
        // Each refused purchase shows its own toast, hence the count of 2. Another payload is
        // refused even with state 0, and state 4 is refused even with the app's payload.
        finishPurchase(0, "someone-else");
        finishPurchase(4, MainActivity.DEVELOPER_PAYLOAD);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.error_while_purchasing), ShadowToast.getTextOfLatestToast());
        assertUnpaid();
    }

    private void openUpgradeScreen() {
        activity.navigationView.getMenu().performIdentifierAction(R.id.navPremium, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof UpgradeFragment);
    }

    private void finishPurchase(int state, String payload) throws Exception {
        // Builds purchase JSON from the given state and payload, with a fixed product id and
        // token. The signature passed beside it is empty.
        String json = "{\"productId\":\"example.storyapp.premium\",\"purchaseState\":" + state
                + ",\"obfuscatedAccountId\":\"" + payload + "\",\"purchaseToken\":\"t\"}";
        // The listener is called directly with an OK result, so BillingClient is never involved.
        new PurchaseListener(activity).onIabPurchaseFinished(
                new IabResult(BillingClient.BillingResponseCode.OK, ""), new PendingAction(new Purchase(json, "")));
        ShadowLooper.idleMainLooper();
    }

    private void assertUnpaid() {
        assertFalse(activity.isPremium);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.navPremium).isVisible());
    }
}
