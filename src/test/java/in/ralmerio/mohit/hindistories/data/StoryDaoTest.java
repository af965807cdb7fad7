/*
 * Checks that StoryDao.saveAll keys rows by identifier: saving "9-1" twice replaces its content
 * and leaves a single row counted in its chapter.
 */
package in.ralmerio.mohit.hindistories.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import in.ralmerio.mohit.hindistories.model.Story;

@RunWith(RobolectricTestRunner.class)
public class StoryDaoTest {

    @Test
    public void saveAllUpdatesRowWithExistingIdentifier() {
        StoryDao dao = new StoryDao();
        dao.saveAll(Collections.singletonList(new Story("9-1", "Chapter", "Title", "old text", 0, 0)));
        dao.saveAll(Collections.singletonList(new Story("9-1", "Chapter", "Title", "new text", 0, 0)));
        assertEquals("new text", dao.findByIdentifier("9-1").getContent());
        assertEquals(1, dao.countInChapter("Chapter"));
    }
}
