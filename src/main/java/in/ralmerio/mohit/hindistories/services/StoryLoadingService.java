/*
 * Loads one chapter's stories in the background. enqueueWork hands an intent to the
 * JobIntentService queue. onHandleWork runs on a worker thread: it parses the chapter's JSON asset
 * into Story objects, saves them in one batch with StoryDao and then calls every listener. The
 * listener list is static and lives for the whole process, so each caller that adds a listener
 * must remove it again.
 */
package in.ralmerio.mohit.hindistories.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.ralmerio.mohit.hindistories.data.ChapterIndex;
import in.ralmerio.mohit.hindistories.data.StoryDao;
import in.ralmerio.mohit.hindistories.listeners.ChapterLoadListener;
import in.ralmerio.mohit.hindistories.model.Story;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the stories of the chapter given by the int extra "chapter" from its asset file, stores
 * them, then tells every registered listener the chapter index.
 */
public class StoryLoadingService extends JobIntentService {
    private static final int JOB_ID = 1001;
    /**
     * Copy-on-write, so the UI thread can add or remove listeners while the worker thread is
     * looping; each loop walks the list as it was when the loop began.
     */
    private static final List<ChapterLoadListener> listeners = new CopyOnWriteArrayList<>();

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, StoryLoadingService.class, JOB_ID, work);
    }

    public static void addListener(ChapterLoadListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(ChapterLoadListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // A missing extra loads chapter 0.
        int chapter = intent.getIntExtra("chapter", 0);
        // The chapter number indexes the title list, so an out-of-range number throws before
        // anything is read or stored.
        String chapterName = ChapterIndex.getChapterTitles().get(chapter);
        JSONArray array = ChapterIndex.readJsonAsset(ChapterIndex.chapterFileName(chapter));
        List<Story> stories = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                // Every item needs "id", "title" and "text" string fields; if any is missing, a
                // JSONException is thrown.
                JSONObject item = array.getJSONObject(i);
                // New stories start unbookmarked and unread (both markers 0).
                stories.add(new Story(item.getString("id"), chapterName, item.getString("title"),
                        item.getString("text"), 0, 0));
            }
        } catch (JSONException e) {
            // One bad item stops the whole chapter: the stories parsed before it are dropped,
            // nothing is saved, and no listener is called.
            e.printStackTrace();
            return;
        }
        new StoryDao().saveAll(stories);
        // Listeners are called only after saveAll returns, so by then the chapter's stories are
        // stored.
        for (ChapterLoadListener listener : listeners) {
            listener.onStoryLoaded(chapter);
        }
    }
}
