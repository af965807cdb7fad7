/*
 * Exercises MainActivity's main screen. It checks the chapter list built from
 * R.array.chapterTitles, the search action that filters it, the drawer items that swap the
 * fragment in the container, the search item hiding while the drawer is open, and the drawer lock
 * while a chapter's story list is shown. Each test starts its own activity with start(), which
 * idles the looper so that startup fragment transactions have run.
 */
package in.ralmerio.mohit.hindistories.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import in.ralmerio.mohit.hindistories.Fragments.AboutFragment;
import in.ralmerio.mohit.hindistories.Fragments.BookmarksFragment;
import in.ralmerio.mohit.hindistories.Fragments.ChaptersFragment;
import in.ralmerio.mohit.hindistories.Fragments.ProgressReportFragment;
import in.ralmerio.mohit.hindistories.Fragments.UpgradeFragment;
import in.ralmerio.quran.bangla.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private MenuItem searchItem(MainActivity activity) {
        // The options menu comes from the shadow, which records the menu the activity created.
        return shadowOf(activity).getOptionsMenu().findItem(R.id.search);
    }

    @Test
    public void startShowsChapterTitles() {
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.chaptersList);
        String[] titles = activity.getResources().getStringArray(R.array.chapterTitles);
        assertEquals(titles.length, list.getAdapter().getCount());
        // Item 1 equals title 1, so the adapter keeps the resource order.
        assertEquals(titles[1], list.getAdapter().getItem(1));
    }

    @Test
    public void searchFiltersChaptersAndCollapseRestoresThem() {
        MainActivity activity = start();
        String[] titles = activity.getResources().getStringArray(R.array.chapterTitles);
        ListView list = activity.findViewById(R.id.chaptersList);
        View searchEmpty = activity.findViewById(R.id.searchEmptyView);
        MenuItem item = searchItem(activity);
        // Expanding the item creates the SearchView. The true result shows the expansion happened.
        assertTrue(item.expandActionView());
        SearchView searchView = (SearchView) item.getActionView();

        // The query is set without submitting, yet the list filters at once to one entry, the
        // second title. So filtering follows text changes.
        searchView.setQuery("বাকারা", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(titles[1], list.getAdapter().getItem(0));

        // A query that matches nothing empties the adapter and shows searchEmptyView.
        searchView.setQuery("zzz", false);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, searchEmpty.getVisibility());

        // Collapsing must restore every title and hide the empty view again.
        item.collapseActionView();
        assertEquals(titles.length, list.getAdapter().getCount());
        assertEquals(View.GONE, searchEmpty.getVisibility());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity activity = start();
        // ids and screens pair by index. The list ends with navChapters, so each item is opened
        // from a different screen and the last step returns to chapters.
        int[] ids = {R.id.navBookmarks, R.id.navProgress, R.id.navAbout, R.id.navPremium, R.id.navChapters};
        Class<?>[] screens = {BookmarksFragment.class, ProgressReportFragment.class, AboutFragment.class,
                UpgradeFragment.class, ChaptersFragment.class};
        for (int i = 0; i < ids.length; i++) {
            activity.navigationView.getMenu().performIdentifierAction(ids[i], 0);
            ShadowLooper.idleMainLooper();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            assertEquals(screens[i], shown.getClass());
        }
    }

    @Test
    public void searchItemHiddenWhileDrawerOpen() {
        MainActivity activity = start();
        assertTrue(searchItem(activity).isVisible());
        // With animation off the drawer opens at once, and idling lets the drawer listener refresh
        // the menu.
        activity.getDrawerLayout().openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        assertFalse(searchItem(activity).isVisible());
        activity.getDrawerLayout().closeDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        assertTrue(searchItem(activity).isVisible());
    }

    @Test
    public void storyListLocksDrawerUntilUpReturnsToChapters() {
        MainActivity activity = start();
        ((ListView) activity.findViewById(R.id.chaptersList)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        DrawerLayout drawer = activity.getDrawerLayout();
        // While the story list shows, the drawer is locked closed and the toggle's drawer icon is
        // off, so home acts as Up.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertFalse(activity.getDrawerToggle().isDrawerIndicatorEnabled());

        // Simulates a tap on the toolbar home button. It must return to chapters and undo both
        // lock and indicator.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ChaptersFragment);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertTrue(activity.getDrawerToggle().isDrawerIndicatorEnabled());
    }
}
