/*
 * Handles the Close button on the rate prompt by resetting the stored launch count and logging a
 * close event.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.app.Application;
import android.content.DialogInterface;

import in.ralmerio.mohit.hindistories.data.AppPreferences;
import in.ralmerio.mohit.hindistories.util.Analytics;

class RateNoListener implements DialogInterface.OnClickListener {
	final RateAppDialogFragment dialog;
	final AppPreferences helper;
	final Application application;

	RateNoListener(RateAppDialogFragment dialog, AppPreferences helper, Application application) {
		this.dialog = dialog;
		this.helper = helper;
		this.application = application;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// The launch count is reset and app review stays enabled, unlike the rate button, which
		// turns review off.
		helper.resetLaunchCount();
		Analytics.trackEvent(application, "App Review", "Close", "", 1);
	}
}
