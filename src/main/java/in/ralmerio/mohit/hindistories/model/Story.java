/*
 * Holds one stored story: its id, chapter title, title and text are fixed when it is built, while
 * the bookmark and read markers are ints that can change. StoryLoadingService creates stories with
 * both markers at 0. The tests store read as 1 and bookmark as 2, and the screens count those
 * stories as read and bookmarked.
 */
package in.ralmerio.mohit.hindistories.model;

public class Story {
    private final String identifier;
    private final String chapterName;
    private final String storyTitle;
    private final String storyText;
    private int bookmark;
    private int read;

    public Story(String identifier, String chapterName, String storyTitle, String storyText, int bookmark, int read) {
        this.identifier = identifier;
        this.chapterName = chapterName;
        this.storyTitle = storyTitle;
        this.storyText = storyText;
        this.bookmark = bookmark;
        this.read = read;
    }

    public int getBookmark() {
        return bookmark;
    }

    public int getRead() {
        return read;
    }

    public String getId() {
        return identifier;
    }

    public String getChapter() {
        return chapterName;
    }

    public String getTitle() {
        return storyTitle;
    }

    public String getContent() {
        return storyText;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
