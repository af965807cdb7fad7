/*
 * Handles the rate button: it turns off further review prompts, logs the choice, then opens the
 * app's store details page if something on the device can show it.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import in.ralmerio.mohit.hindistories.data.AppPreferences;
import in.ralmerio.mohit.hindistories.util.Analytics;

class RateYesListener implements DialogInterface.OnClickListener {
	final RateAppDialogFragment dialog;
	final AppPreferences helper;
	final Application application;

	RateYesListener(RateAppDialogFragment dialog, AppPreferences helper, Application application) {
		this.dialog = dialog;
		this.helper = helper;
		this.application = application;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Review is turned off before the store is opened, so the prompt does not return even if
		// no app can handle the link.
		helper.setAppReviewEnabled(false);
		Analytics.trackEvent(application, "App Review", "Review", "", 1);
		final String appPackage = "com.example.app";
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage.trim()));
		// The intent is started only when an activity resolves it, which avoids an
		// ActivityNotFoundException on devices that have no store app or browser.
		if (marketIntent.resolveActivity(application.getPackageManager()) != null) {
			dialog.startActivity(marketIntent);
		}
	}
}
