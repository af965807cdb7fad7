/*
 * Declares the story storage operations: saving, lookup by identifier, chapter and bookmark
 * listings, and read counts. StoryDao implements them over SQLite.
 */
package in.ralmerio.mohit.hindistories.data;

import java.util.ArrayList;
import java.util.List;

import in.ralmerio.mohit.hindistories.model.Story;

public interface StoryStore {
    Story save(Story story);

    void saveAll(List<Story> stories);

    Story findByIdentifier(String identifier);

    ArrayList<Story> getChapterStories(String name, boolean sort);

    ArrayList<Story> getBookmarked();

    int countReadInChapter(String chapterName);

    int countInChapter(String chapterName);

    int countRead();
}
