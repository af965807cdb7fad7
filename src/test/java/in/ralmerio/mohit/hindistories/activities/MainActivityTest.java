package in.ralmerio.mohit.hindistories.activities;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import in.ralmerio.quran.bangla.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsChapterTitles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.chaptersList);
        String[] titles = activity.getResources().getStringArray(R.array.chapterTitles);
        assertEquals(titles.length, list.getAdapter().getCount());
        assertEquals(titles[1], list.getAdapter().getItem(1));
    }
}
