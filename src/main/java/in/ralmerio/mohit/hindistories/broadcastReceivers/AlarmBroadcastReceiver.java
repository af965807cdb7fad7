/*
 * Posts a story-of-the-day notification when the alarm broadcast arrives. onReceive picks a random
 * chapter title, removes a prefix to get the chapter name, and asks StoryDao for that chapter's
 * stories. If none are stored, it registers itself with StoryLoadingService, enqueues a load for
 * the chapter index and waits for onStoryLoaded. showStoryNotification then picks a random story,
 * saves its id as story of the day, and posts a notification that opens MainActivity with that
 * story. The fields set in onReceive are shared with the callback.
 */
package in.ralmerio.mohit.hindistories.broadcastReceivers;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.data.AppPreferences;
import in.ralmerio.mohit.hindistories.data.ChapterIndex;
import in.ralmerio.mohit.hindistories.data.StoryDao;
import in.ralmerio.mohit.hindistories.listeners.ChapterLoadListener;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.services.StoryLoadingService;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.quran.bangla.R;

import java.util.List;

public class AlarmBroadcastReceiver extends BroadcastReceiver implements ChapterLoadListener {

    /**
     * Set in onReceive. It is set to -1 after the notification is shown, so later load callbacks
     * no longer match.
     */
    private int chapterIndex;
    private String chapterName;
    private StoryDao storyStore;
    private AppPreferences prefs;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        List<String> titles = ChapterIndex.getChapterTitles();
        // Math.random() is in [0,1), so the index falls in 0..size-1. For example, 0.99 with 10
        // titles gives 9.
        chapterIndex = (int) (Math.random() * titles.size());
        String title = titles.get(chapterIndex);
        // The chapter name that StoryDao looks up is the title with this prefix literal removed.
        chapterName = title.replace("रामायण-", "");
        storyStore = new StoryDao();
        prefs = new AppPreferences(context);
        int totalInChapter = storyStore.getChapterStories(chapterName, false).size();
        if (totalInChapter == 0) {
            // Chapter not loaded yet: load it and show the notification from the callback
            StoryLoadingService.addListener(this);
            Intent loadIntent = new Intent();
            // The service gets the index, not the name, and onStoryLoaded matches on this same
            // index.
            loadIntent.putExtra("chapter", chapterIndex);
            StoryLoadingService.enqueueWork(context, loadIntent);
        } else {
            showStoryNotification();
        }
    }

    private void showStoryNotification() {
        List<Story> stories = storyStore.getChapterStories(chapterName, false);
        // Uses the same scaling as the chapter pick, so the index stays within the list.
        Story story = stories.get((int) (Math.random() * stories.size()));
        prefs.setStoryOfTheDay(story.getId());

        String title = context.getString(R.string.story_of_the_day);
        String content;

        // These two literals never match, so the else branch is the one that runs.
        if ("quranBangla".equals("kamasutra")) {
            content = story.getContent().replace(story.getTitle(), "");
        } else {
            // The from_html resource decides whether the HTML content is reduced to plain text
            // before the title is put in front.
            if (context.getResources().getBoolean(R.bool.from_html)) {
                content = Html.fromHtml(story.getContent(), null, null).toString();
            } else {
                content = story.getContent();
            }
            content = story.getTitle() + " : " + content;
        }


        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("storyId", story.getId());
        // The action is part of PendingIntent matching and extras are not. A distinct action per
        // story keeps request code 0 from returning an earlier intent that carries another story's
        // id.
        intent.setAction(story.getId());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, context.getString(R.string.channel_id));
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        // decodeResource returns null when the resource cannot be decoded as a bitmap. In that
        // case only the small icon is set.
        if (bm != null) {
            mBuilder.setLargeIcon(bm);
        }
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed tag and id 1 make each new notification replace the previous one.
        mNotificationManager.notify("tag", 1, mBuilder.build());
        Analytics.trackEvent((Application) context.getApplicationContext(), "Notification", "Display", title, 1);
    }

    @Override
    public void onStoryLoaded(int chapterIndex) {
        // Callbacks for other chapters are ignored, and the listener stays registered until its
        // own chapter loads.
        if (chapterIndex == this.chapterIndex) {
            StoryLoadingService.removeListener(this);
            showStoryNotification();
            this.chapterIndex = -1;
        }
    }
}
