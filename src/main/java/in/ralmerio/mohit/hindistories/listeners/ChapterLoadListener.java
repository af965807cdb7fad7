package in.ralmerio.mohit.hindistories.listeners;

/**
 * Told the chapter index once that chapter's stories are stored.
 */
public interface ChapterLoadListener {
    void onStoryLoaded(int chapterIndex);
}
