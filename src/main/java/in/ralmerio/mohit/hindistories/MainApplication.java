/*
 * Sets up process-wide services when the app starts: crash reporting, push notifications, the
 * shared AppContext and, on newer Android versions, the default notification channel. It also
 * holds one lazily created FirebaseAnalytics instance for the whole process.
 */
package in.ralmerio.mohit.hindistories;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import in.ralmerio.mohit.hindistories.util.AppContext;
import in.ralmerio.quran.bangla.R;

import io.fabric.sdk.android.Fabric;

public class MainApplication extends Application {

	/**
	 * This field is static, so every MainApplication reference shares one instance; synchronized
	 * on getAnalytics stops two threads from both creating it.
	 */
	private static FirebaseAnalytics analytics;

	public synchronized FirebaseAnalytics getAnalytics() {
		if (analytics == null) {
			analytics = FirebaseAnalytics.getInstance(this);
		}
		return analytics;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		OneSignal.Builder osNotificationBuilder = OneSignal.startInit(this);
		// Pushes that arrive while the app is in the foreground are still shown as system
		// notifications. The builder settings must come before init().
		osNotificationBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
		osNotificationBuilder.unsubscribeWhenNotificationsAreDisabled(true);
		osNotificationBuilder.init();
        AppContext.init(getApplicationContext());
		// NotificationChannel exists only from API 26. The code runs on every start, and
		// registering the same channel id again does not create a duplicate.
		if (Build.VERSION.SDK_INT >= 26) {
			// Create the NotificationChannel
			CharSequence name = getString(R.string.channel_name);
			String description = getString(R.string.channel_description);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			String channelId = getString(R.string.channel_id);
			NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
			mChannel.setDescription(description);
			// Add the channel
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(mChannel);
		}
	}
}
