/*
 * Sends analytics events through the analytics object that MainApplication holds. Each method
 * packs its arguments into a Bundle under fixed keys and logs one event, "track_event" or
 * "screen_view". The Application passed in must be a MainApplication, or the cast throws
 * ClassCastException.
 */
package in.ralmerio.mohit.hindistories.util;

import android.app.Application;
import android.os.Bundle;

import in.ralmerio.mohit.hindistories.MainApplication;

public abstract class Analytics {

    public static void trackEvent(Application app, String category, String action, String label, long value) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("label", label);
        params.putLong("value", value);
        ((MainApplication) app).getAnalytics().logEvent("track_event", params);
    }

    public static void trackScreen(Application app, String screen) {
        Bundle params = new Bundle();
        params.putString("screen_name", screen);
        ((MainApplication) app).getAnalytics().logEvent("screen_view", params);
    }
}
