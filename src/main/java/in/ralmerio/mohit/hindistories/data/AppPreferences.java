/*
 * Wraps one preferences file that holds a bookmark counter, a launch count, review and
 * notification flags, and the story-of-the-day id. Public getters and setters map to fixed keys
 * through private typed helpers.
 */
package in.ralmerio.mohit.hindistories.data;

import android.content.Context;
import android.content.SharedPreferences;

import in.ralmerio.quran.bangla.R;

/**
 * Reads and writes one private preferences file. Missing ints read as 0, strings as "", and
 * booleans through getBoolean as true.
 */
public class AppPreferences {

    /**
     * Kept only so isNotificationEnabled can read its default from resources.
     */
    private Context context;
    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("example.storyapp.kv.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
    }

    private void saveInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously. saveString uses apply instead, which returns before the
        // write finishes.
        editor.commit();
    }

    private int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    private void saveString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private String getString(String key) {
        return prefs.getString(key, "");
    }

    private void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private boolean getBoolean(String key) {
        return prefs.getBoolean(key, true);
    }

    /**
     * Returns the stored value plus 1 and stores the value plus 2. For example, a stored 3 returns
     * 4 and saves 5, so the next call returns 6.
     */
    public int nextBookmark() {
        int current = getInt("bookmark") + 1;
        setBookmark(current + 1);
        return current;
    }

    public void setBookmark(int index) {
        saveInt("bookmark", index);
    }

    public int getLaunchCount() {
        return getInt("launchCount");
    }

    public void incrementLaunchCount() {
        // An absent key reads as 0, so the first call stores 1.
        saveInt("launchCount", getInt("launchCount") + 1);
    }

    public void resetLaunchCount() {
        saveInt("launchCount", 0);
    }

    public boolean isAppReviewEnabled() {
        return getBoolean("enableAppReview");
    }

    public void setAppReviewEnabled(boolean enabled) {
        saveBoolean("enableAppReview", enabled);
    }

    public void setNotificationEnabled(boolean enabled) {
        saveBoolean("showNotification", enabled);
    }

    public boolean isNotificationEnabled() {
        // Unlike getBoolean, this default comes from the notification_default_value resource, not
        // true.
        return prefs.getBoolean("showNotification", context.getResources().getBoolean(R.bool.notification_default_value));
    }

    public void setStoryOfTheDay(String storyId) {
        saveString("storyOfTheDay", storyId);
    }

    public String getStoryOfTheDay() {
        return getString("storyOfTheDay");
    }
}
