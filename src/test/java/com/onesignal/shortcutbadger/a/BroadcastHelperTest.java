/*
 * Tests canResolveBroadcast with Robolectric, whose package manager starts with no receiver for
 * the test intent. The call must return false at first, then true once a receiver with a matching
 * intent filter is registered through the shadow package manager.
 */
package com.onesignal.shortcutbadger.a;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class BroadcastHelperTest {

    @Test
    public void trueOnlyWhenAReceiverMatches() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // This is the baseline: no receiver has been added yet, so the query comes back empty.
        assertFalse(BroadcastHelper.canResolveBroadcast(app, intent));

        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        ComponentName receiver = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        packageManager.addReceiverIfNotPresent(receiver);
        // A filter on the action alone matches, because the intent has no data and no category.
        packageManager.addIntentFilterForReceiver(receiver, new IntentFilter(intent.getAction()));
        assertTrue(BroadcastHelper.canResolveBroadcast(app, intent));
    }
}
