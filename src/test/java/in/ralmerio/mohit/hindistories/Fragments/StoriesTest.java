/*
 * Drives MainActivity under Robolectric along the chapter, story list and story path. Tapping a
 * chapter shows a ChapterPagerFragment whose child StoryListFragment starts empty while a
 * StoryLoadingService job waits; the test then runs the service's work by hand, which fills
 * StoryDao and the list. Fragments are found through the container and then the pager's child
 * fragment manager. idle() drains the main looper after each UI action so that fragment
 * transactions and posted work finish before any assertion reads them.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.app.JobIntentService;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.data.StoryDao;
import in.ralmerio.mohit.hindistories.services.StoryLoadingService;
import in.ralmerio.quran.bangla.R;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // JobIntentService keeps one work enqueuer per component class in this static map, and it
        // outlives a single test. Clearing it makes enqueued work reach this test's JobScheduler,
        // which the pending-job check below reads.
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        // setup() takes the activity through create, start, post-create and resume, so the chapter
        // list exists.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        // Destroys the activity after each test so the next test starts from a fresh one.
        controller.pause().stop().destroy();
    }

    @Test
    public void tappingChapterOpensPagerAndServiceLoadsItsStories() {
        ListView chapters = activity.findViewById(R.id.chaptersList);
        // A null view, position 0 and id 0 tap the first chapter, so the pager's list for chapter
        // 0 is the one that appears.
        chapters.performItemClick(null, 0, 0);
        idle();
        assertTrue(current() instanceof ChapterPagerFragment);
        assertNotNull(activity.findViewById(R.id.chapterSlidingTabs));

        StoryListFragment list = storyList(0);
        // Both the adapter and the DAO are empty here, so the titles asserted later can only come
        // from the service run.
        assertEquals(0, list.listView.getAdapter().getCount());
        assertNull(new StoryDao().findByIdentifier("1-1"));
        // get(0) needs at least one pending job, and that depends on the enqueuer map cleared in
        // setUp.
        JobInfo job = activity.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(StoryLoadingService.class.getName(), job.getService().getClassName());

        // Robolectric never runs scheduled jobs, so the work the job stands for is run directly.
        runLoadingService(list);
        assertEquals(Arrays.asList("প্রথম গল্প", "দ্বিতীয় গল্প"), titles(list.listView));
    }

    @Test
    public void tappingStoryShowsHtmlTextAndStoresItAsRead() {
        StoryFragment story = openFirstStory();
        assertTrue(current() instanceof StoryPagerFragment);
        String shown = story.storyText.getText().toString();
        assertEquals("নমুনা লেখা: প্রথম গল্প।\nদ্বিতীয় লাইন।", shown);
        // The shown text has line breaks and no literal tag, so the stored content is rendered as
        // HTML and not shown raw.
        assertFalse(shown.contains("<br>"));
        // Opening a story stores read as 1 on its DAO row.
        assertEquals(1, new StoryDao().findByIdentifier("1-1").getRead());
    }

    @Test
    public void bookmarkItemTogglesStoredBookmarkIconAndToast() {
        openFirstStory();
        tapBookmark();
        // A bookmark is stored as any positive value and cleared to 0, and the icon and toast
        // change with it on each tap.
        assertTrue(new StoryDao().findByIdentifier("1-1").getBookmark() > 0);
        assertEquals(R.drawable.ic_action_bookmark_done, bookmarkIconId());
        assertEquals(activity.getString(R.string.poem_bookmarked_msg), ShadowToast.getTextOfLatestToast());

        tapBookmark();
        assertEquals(0, new StoryDao().findByIdentifier("1-1").getBookmark());
        assertEquals(R.drawable.ic_action_bookmark, bookmarkIconId());
        assertEquals(activity.getString(R.string.poem_unmarked_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIntentCarriesShownTextChapterAndSuffix() {
        StoryFragment story = openFirstStory();
        // ShareActionProvider keeps its share intent in an ActivityChooserModel keyed by history
        // file name. That class is loaded by name and its static get is called reflectively to
        // fetch the model for the default file and read back the intent the story set.
        Object model = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(),
                        "androidx.appcompat.widget.ActivityChooserModel"), "get",
                ClassParameter.from(Context.class, activity),
                ClassParameter.from(String.class, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        Intent share = ReflectionHelpers.callInstanceMethod(model, "getIntent");
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        String chapter = activity.getResources().getStringArray(R.array.chapterTitles)[0];
        // Expected layout: shown text, a blank line, "~ " plus story title, " - " and chapter
        // title, a blank line, then the share suffix string.
        assertEquals(story.storyText.getText() + "\n\n~ প্রথম গল্প - " + chapter + "\n\n"
                + activity.getString(R.string.story_share_suffux), text);
    }

    /**
     * Loads chapter 0, taps its first story, then searches the story pager's children for the
     * fragment whose storyId argument is "1-1", because the pager may also hold other story
     * fragments.
     */
    private StoryFragment openFirstStory() {
        ((ListView) activity.findViewById(R.id.chaptersList)).performItemClick(null, 0, 0);
        idle();
        StoryListFragment list = storyList(0);
        runLoadingService(list);
        list.listView.performItemClick(null, 0, 0);
        idle();
        for (Fragment f : current().getChildFragmentManager().getFragments()) {
            if ("1-1".equals(f.getArguments().getString("storyId"))) {
                return (StoryFragment) f;
            }
        }
        throw new AssertionError("story 1-1 not shown");
    }

    private void runLoadingService(StoryListFragment list) {
        StoryLoadingService service = Robolectric.buildService(StoryLoadingService.class).create().get();
        // The chapter extra is read from the list's own arguments, so the service loads the
        // chapter that this list shows.
        Intent work = new Intent().putExtra("chapter", list.arguments.getInt("chapter"));
        // onHandleWork is protected, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ClassParameter.from(Intent.class, work));
        idle();
    }

    private StoryListFragment storyList(int chapter) {
        for (Fragment f : current().getChildFragmentManager().getFragments()) {
            // Bundle.getInt returns 0 for a missing key, so a child without a "chapter" argument
            // would also match chapter 0.
            if (f.getArguments().getInt("chapter") == chapter) {
                return (StoryListFragment) f;
            }
        }
        throw new AssertionError("no list for chapter " + chapter);
    }

    private void tapBookmark() {
        // Goes through the options menu Robolectric recorded, so the tap reaches the activity's or
        // fragment's item handler.
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_bookmark, 0);
        idle();
    }

    private int bookmarkIconId() {
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.action_bookmark);
        // The shadow reports the drawable resource the icon was created from, which is compared
        // with the R.drawable ids.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    private static List<String> titles(ListView view) {
        String[] titles = new String[view.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            // Each adapter item must be a String, or the cast throws.
            titles[i] = (String) view.getAdapter().getItem(i);
        }
        return Arrays.asList(titles);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
