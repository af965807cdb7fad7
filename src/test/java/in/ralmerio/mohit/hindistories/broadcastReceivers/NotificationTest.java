/*
 * Covers the daily story notification. MainActivity startup and BootReceiver schedule a repeating
 * AlarmManager alarm aimed at AlarmBroadcastReceiver, and the navNotification drawer item toggles
 * that alarm along with BootReceiver's enabled state. An alarm broadcast enqueues a
 * StoryLoadingService job, and running its work posts a notification for the story of the day
 * stored in AppPreferences. notifyStory drives that chain by hand, and assertStoryShown checks
 * that the notification intent and the drawer item open StoryFragment with the expected storyId
 * and source.
 */
package in.ralmerio.mohit.hindistories.broadcastReceivers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.Menu;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import in.ralmerio.mohit.hindistories.Fragments.StoryFragment;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.alarm.AlarmScheduler;
import in.ralmerio.mohit.hindistories.data.AppPreferences;
import in.ralmerio.mohit.hindistories.data.ChapterIndex;
import in.ralmerio.mohit.hindistories.data.StoryDao;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.services.StoryLoadingService;
import in.ralmerio.quran.bangla.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierTestsJobScheduler() {
        // Clears JobIntentService's per-class enqueuer cache so jobs go to this test's
        // JobScheduler, which notifyStory reads.
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
    }

    @Test
    public void startSchedulesDailyAlarmThatDrawerItemToggles() {
        // Starting the activity alone schedules the daily alarm.
        Menu menu = start().navigationView.getMenu();
        assertDailyAlarm(true);
        // Toggling off cancels the alarm, disables BootReceiver and unchecks the item. Toggling
        // again restores all three.
        menu.performIdentifierAction(R.id.navNotification, 0);
        assertDailyAlarm(false);
        assertFalse(menu.findItem(R.id.navNotification).isChecked());
        menu.performIdentifierAction(R.id.navNotification, 0);
        assertDailyAlarm(true);
        assertTrue(menu.findItem(R.id.navNotification).isChecked());
    }

    @Test
    public void drawerCancelsAlarmSetBeforeProcessRestart() {
        Menu menu = start().navigationView.getMenu();
        // As in a new process where the alarm is still set but schedule has not run yet.
        ReflectionHelpers.setStaticField(AlarmScheduler.class, "alarmManager", null);
        ReflectionHelpers.setStaticField(AlarmScheduler.class, "alarmIntent", null);
        // The toggle must still cancel the alarm with AlarmScheduler's static fields null, so
        // cancelling cannot rely on state left by an earlier schedule call.
        menu.performIdentifierAction(R.id.navNotification, 0);
        assertDailyAlarm(false);
    }

    @Test
    public void bootSchedulesDailyAlarm() {
        // Nothing is scheduled until the boot broadcast arrives.
        assertTrue(alarms().isEmpty());
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertDailyAlarm(true);
    }

    @Test
    public void alarmLoadsChapterThenNotifiesStoryOfTheDay() throws Exception {
        Notification notification = notifyStory();
        Story story = new StoryDao().findByIdentifier(new AppPreferences(app).getStoryOfTheDay());
        assertEquals(app.getString(R.string.channel_id), notification.getChannelId());
        // Notification text is the title, " : ", then the content rendered from HTML.
        assertEquals(story.getTitle() + " : " + Html.fromHtml(story.getContent(), null, null),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void notificationOpensItsStory() throws Exception {
        // The saved intent is what the notification's PendingIntent wraps. It is tested both as
        // the launch intent of a new activity and through newIntent on a running one.
        Intent intent = shadowOf(notifyStory().contentIntent).getSavedIntent();
        String storyId = new AppPreferences(app).getStoryOfTheDay();
        assertStoryShown(Robolectric.buildActivity(MainActivity.class, intent).setup().get(), storyId, "notification");
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        running.newIntent(intent);
        assertStoryShown(running.get(), storyId, "notification");
    }

    @Test
    public void drawerOpensStoryOfTheDayOnceThereIsOne() throws Exception {
        MainActivity activity = start();
        activity.navigationView.getMenu().performIdentifierAction(R.id.navStoryOfTheDay, 0);
        ShadowLooper.idleMainLooper();
        // Before any notification no story of the day is stored, so the item only shows a toast.
        assertEquals(app.getString(R.string.no_story_of_the_day), ShadowToast.getTextOfLatestToast());
        notifyStory();
        activity.navigationView.getMenu().performIdentifierAction(R.id.navStoryOfTheDay, 0);
        assertStoryShown(activity, new AppPreferences(app).getStoryOfTheDay(), "drawer");
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Notification notifyStory() throws Exception {
        // Calls onReceive directly, since no alarm fires in the test.
        new AlarmBroadcastReceiver().onReceive(app, new Intent(app, AlarmBroadcastReceiver.class));
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(new ComponentName(app, StoryLoadingService.class), jobs.get(0).getService());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // No notification yet: it is posted by the service work, not by the receiver.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // The chapter is random and the shadow keeps no work items, so every chapter is delivered.
        StoryLoadingService service = Robolectric.buildService(StoryLoadingService.class).create().get();
        // onHandleWork is protected, so it is made accessible before invoking.
        Method onHandleWork = StoryLoadingService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        // Runs the work once for each chapter index from 0 to the title count minus one.
        for (int chapter = 0; chapter < ChapterIndex.getChapterTitles().size(); chapter++) {
            onHandleWork.invoke(service, new Intent().putExtra("chapter", chapter));
        }
        // Exactly one notification must result even after every chapter is handled.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * On means one alarm with a one-day interval that targets AlarmBroadcastReceiver, and
     * BootReceiver enabled. Off means no alarms and BootReceiver disabled.
     */
    private void assertDailyAlarm(boolean on) {
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(on ? 1 : 0, alarms.size());
        if (on) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
            assertEquals(new ComponentName(app, AlarmBroadcastReceiver.class),
                    shadowOf(alarms.get(0).operation).getSavedIntent().getComponent());
        }
        assertEquals(on ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
    }

    private static void assertStoryShown(MainActivity activity, String storyId, String source) {
        // Idles first so the transaction from the intent or drawer tap has run.
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(fragment instanceof StoryFragment);
        assertEquals(storyId, fragment.getArguments().getString("storyId"));
        assertEquals(source, fragment.getArguments().getString("source"));
    }
}
