/*
 * Drives MainActivity's drawer screens under Robolectric and checks what they show. Each test
 * stores a fixed set of stories through StoryDao, builds the activity, picks a drawer item and
 * then idles the main looper, so the queued fragment transaction runs before any view is looked
 * up. The progress test also lays out the list by hand so its rows exist.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.data.StoryDao;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.quran.bangla.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Titles come from resources. The progress test expects ChapterIndex to return these same
     * titles, exactly three of them.
     */
    private final String[] chapters =
            RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.chapterTitles);

    /**
     * Story r is read and in the first chapter, u is unread and in the first chapter, and b is
     * unread and in the second. Only r and b get the bookmark value, so store(2) gives two
     * bookmarks and store(0) gives none; in both cases one story is read.
     */
    private void store(int bookmark) {
        new StoryDao().saveAll(Arrays.asList(
                new Story("r", chapters[0], "Read", "read text", bookmark, 1),
                new Story("u", chapters[0], "Unread", "unread text", 0, 0),
                new Story("b", chapters[1], "Marked", "marked text", bookmark, 0)));
    }

    private MainActivity open(int drawerItem) {
        // setup() runs create, start and resume, so the chapters screen from onCreate is in place
        // before a drawer item is picked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // performIdentifierAction reaches onNavigationItemSelected just as a tap on the drawer
        // item would.
        activity.navigationView.getMenu().performIdentifierAction(drawerItem, 0);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void bookmarksListsBookmarkedStoriesAndOpensThem() {
        store(2);
        MainActivity activity = open(R.id.navBookmarks);
        ListView list = activity.findViewById(R.id.bookmarkList);
        assertEquals(2, list.getAdapter().getCount());
        // Rows read "chapter / title": r from the first chapter comes first, then b from the
        // second.
        assertEquals(chapters[0] + " / Read", list.getAdapter().getItem(0));
        assertEquals(chapters[1] + " / Marked", list.getAdapter().getItem(1));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyViewBookmark).getVisibility());

        // Clicks position 1, the "Marked" story from the second chapter; the pager should then
        // show its text on the current page.
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                instanceof StoryPagerFragment);
        ViewPager pager = activity.findViewById(R.id.storyViewPager);
        // instantiateItem hands back the fragment the adapter already holds for the current page,
        // which gives access to its view.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        TextView text = page.getView().findViewById(R.id.storyText);
        assertEquals("marked text", text.getText().toString());
    }

    @Test
    public void bookmarksShowsEmptyViewWithoutBookmarks() {
        store(0);
        MainActivity activity = open(R.id.navBookmarks);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyViewBookmark).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bookmarkList).getVisibility());
    }

    @Test
    public void progressReportCountsReadStories() {
        store(0);
        MainActivity activity = open(R.id.navProgress);
        RecyclerView recycler = activity.findViewById(R.id.progressRecyclerView);
        // Robolectric does not lay out views by itself. Measuring and laying out the list at 1000
        // by 2000 binds the rows, so that findViewHolderForAdapterPosition returns a holder
        // instead of null.
        recycler.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 2000);
        // Traced from store(0): one story read in all (r); first chapter 1 of 2 read (r, but not
        // u); second chapter 0 of 1 (b); the third chapter has no stories, so 0 / 0.
        String[] expected = {"1", "1 / 2", "0 / 1", "0 / 0"};
        assertEquals(expected.length, recycler.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            View row = recycler.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.progressTitle);
            // Row 0 carries the total label; every later row carries the chapter title one place
            // back.
            assertEquals(i == 0 ? activity.getString(R.string.total_read) : chapters[i - 1], title.getText().toString());
            assertEquals(expected[i], ((TextView) row.findViewById(R.id.progressCount)).getText().toString());
        }
    }

    @Test
    public void aboutShowsTextAndVersion() {
        MainActivity activity = open(R.id.navAbout);
        assertEquals(activity.getString(R.string.about_text),
                ((TextView) activity.findViewById(R.id.aboutText)).getText().toString());
        assertEquals("Version 2.0.0", ((TextView) activity.findViewById(R.id.appVersion)).getText().toString());
    }
}
