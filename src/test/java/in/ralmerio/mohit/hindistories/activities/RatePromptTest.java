/*
 * Checks when MainActivity shows the rate dialog tagged "rateApp" and what its buttons store in
 * AppPreferences. The app and preferences fields share the Robolectric application, so counts
 * written through preferences are what the next launched activity reads. Each launch() builds a
 * new activity, and that build counts as one launch.
 */
package in.ralmerio.mohit.hindistories.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import in.ralmerio.mohit.hindistories.data.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = new AppPreferences(app);

    @Test
    public void promptFirstShowsAtTheFifthLaunch() {
        // For a constant of N, launches 1 to N-1 show no dialog and launch N shows it.
        for (int i = 1; i < MainActivity.LAUNCHES_BEFORE_RATE_PROMPT; i++) {
            assertNull(launch());
        }
        assertNotNull(launch());
    }

    @Test
    public void rateOpensTheStoreAndEndsThePrompts() {
        // Registers a store activity that accepts ACTION_VIEW https links, so the rate intent has
        // an activity to resolve to.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(store, filter);
        click(promptAtLaunch(), DialogInterface.BUTTON_POSITIVE);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("play.google.com", started.getData().getHost());
        // Rating turns review off, so a later launch shows no prompt.
        assertFalse(preferences.isAppReviewEnabled());
        assertNull(launch());
    }

    @Test
    public void closeResetsTheLaunchCountAndKeepsReviewOn() {
        click(promptAtLaunch(), DialogInterface.BUTTON_NEGATIVE);
        // Close resets the count to 0 while review stays on, so the prompt returns after another
        // run of launches.
        assertEquals(0, preferences.getLaunchCount());
        assertTrue(preferences.isAppReviewEnabled());
    }

    private AlertDialog promptAtLaunch() {
        for (int i = 1; i < MainActivity.LAUNCHES_BEFORE_RATE_PROMPT; i++) {
            // Writes the first N-1 launches straight into preferences, so only the final launch
            // builds an activity.
            preferences.incrementLaunchCount();
        }
        return launch();
    }

    private AlertDialog launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rateApp");
        // No fragment with the tag means no prompt at this launch.
        if (prompt == null) {
            return null;
        }
        assertTrue(prompt.getDialog().isShowing());
        return (AlertDialog) prompt.getDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        // Either button must dismiss the dialog.
        assertFalse(dialog.isShowing());
    }
}
