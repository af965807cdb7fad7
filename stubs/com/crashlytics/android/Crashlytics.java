// Stand-in for Crashlytics, which no registry here serves: exceptions go to Logcat, since the
// crash report server can't be had.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
