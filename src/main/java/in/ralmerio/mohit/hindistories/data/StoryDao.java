/*
 * Stores and reads stories in the SQLite table "stories" through one StoryDbHelper, converting
 * each Story to six columns and back with toContentValues and readStory. Every public method holds
 * the helper's monitor while it touches the database, so calls on one StoryDao run one at a time.
 * Writes run inside a transaction that is marked successful only after all their statements
 * finish. Errors never reach the caller: they are logged to Crashlytics, and the method returns
 * what it had so far, such as null, an empty or partly filled list, or zero.
 */
package in.ralmerio.mohit.hindistories.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.util.AppContext;
import in.ralmerio.mohit.hindistories.util.db.DbUtils;

public class StoryDao implements StoryStore {

    /**
     * Serves both as the database opener and as the lock for every query; each StoryDao builds its
     * own, so separate instances do not share the lock.
     */
    private final StoryDbHelper dbHelper;

    public StoryDao() {
        dbHelper = new StoryDbHelper(AppContext.get());
    }

    /**
     * Updates only the row whose identifier equals the story id; this path never inserts, so an
     * unknown id writes nothing. The same story object is returned whether or not the update took
     * effect, and null in gives null out.
     */
    @Override
    public Story save(Story story) {
        if (story == null) return null;
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                // sqlEscapeString wraps the value in single quotes and doubles any inner quote, so
                // an id a'b becomes 'a''b' in the WHERE text.
                final String asEscapedString = DatabaseUtils.sqlEscapeString(story.getId());
                db.update(
                        "stories",
                        toContentValues(story),
                        "identifier=" + asEscapedString,
                        null
                );
                // Without this mark, endTransaction rolls the update back; an exception jumps past
                // it, leaving the row unchanged.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Crashlytics.logException(e);
            } finally {
                // db stays null when opening the database throws, and then there is no transaction
                // to end.
                if (db != null)
                    db.endTransaction();
            }
            return story;
        }
    }

    /**
     * Inserts or updates each story in one transaction: a known identifier is updated, a new one
     * inserted. If any step throws, the mark below is skipped and every earlier write of the batch
     * is rolled back. A null or empty list returns before the database is opened.
     */
    @Override
    public void saveAll(List<Story> stories) {
        if (stories == null || stories.isEmpty()) return;
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                for (Story story : stories) {
                    final String[] toLookFor = new String[]{
                            story.getId()
                    };
                    // Checking first is needed because insert and update are separate calls; the
                    // check and the write run inside the same transaction.
                    if (DbUtils.exists(db, "stories", "identifier=?", toLookFor)) {
                        db.update(
                                "stories",
                                toContentValues(story),
                                "identifier=?",
                                toLookFor
                        );
                    } else {
                        db.insert("stories", null, toContentValues(story));
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Crashlytics.logException(e);
            } finally {
                if (db != null)
                    db.endTransaction();
            }
        }
    }

    /**
     * Returns the story whose identifier matches, or null when none does or the query fails;
     * identifier is the primary key, so at most one row can match.
     */
    @Override
    public Story findByIdentifier(final String identifier) {
        Story result = null;
        synchronized (dbHelper) {
            Cursor c = null;
            try {
                c = dbHelper.getReadableDatabase().query(
                        "stories",
                        null,
                        "identifier=" + DatabaseUtils.sqlEscapeString(identifier),
                        null,
                        null,
                        null,
                        null
                );
                if (c.moveToFirst()) {
                    result = readStory(c);
                }
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return result;
        }
    }

    /**
     * Lists one chapter's stories. With sort true they are ordered by title under SQLite's NOCASE
     * collation, which folds only ASCII letters; otherwise they come in whatever order SQLite
     * returns them.
     */
    @Override
    public ArrayList<Story> getChapterStories(String name, boolean sort) {
        final ArrayList<Story> result = new ArrayList<>();
        synchronized (dbHelper) {
            Cursor c = null;
            try {
                c = dbHelper.getReadableDatabase().query(
                        "stories",
                        null,
                        "chapter_name=" + DatabaseUtils.sqlEscapeString(name),
                        null,
                        null,
                        null,
                        sort ? "story_title COLLATE NOCASE;" : null
                );
                // moveToFirst is false on an empty result, leaving the list empty; otherwise each
                // row is read until the cursor passes the last one.
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        final Story story = readStory(c);
                        result.add(story);
                        c.moveToNext();
                    }
                }
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return result;
        }
    }

    /**
     * Collects every story in any chapter whose bookmark is above zero, in no set order; a row
     * whose bookmark is NULL fails the test and is left out.
     */
    @Override
    public ArrayList<Story> getBookmarked() {
        final ArrayList<Story> result = new ArrayList<>();
        synchronized (dbHelper) {
            Cursor c = null;
            try {
                c = dbHelper.getReadableDatabase().query(
                        "stories",
                        null,
                        "bookmark>0",
                        null,
                        null,
                        null,
                        null
                );
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        final Story story = readStory(c);
                        result.add(story);
                        c.moveToNext();
                    }
                }
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return result;
        }
    }

    /**
     * Counts by loading the matching rows and taking the cursor's row count; read must be above
     * zero, so rows with read 0, 1 and 2 give 2.
     */
    @Override
    public int countReadInChapter(String chapterName) {
        int count = 0;
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                cursor = dbHelper.getReadableDatabase().query(
                        "stories",
                        null,
                        "chapter_name=" + DatabaseUtils.sqlEscapeString(chapterName) + " AND " +
                                "read>0",
                        null,
                        null,
                        null,
                        null
                );
                count = cursor.getCount();
            } catch (Exception e) {
                Crashlytics.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * Counts every row of one chapter regardless of read state; an unknown chapter or a failed
     * query gives 0.
     */
    @Override
    public int countInChapter(String chapterName) {
        int count = 0;
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                cursor = dbHelper.getReadableDatabase().query(
                        "stories",
                        null,
                        "chapter_name=" + DatabaseUtils.sqlEscapeString(chapterName),
                        null,
                        null,
                        null,
                        null
                );
                count = cursor.getCount();
            } catch (Exception e) {
                Crashlytics.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * Applies the same read>0 rule as countReadInChapter, but across all chapters.
     */
    @Override
    public int countRead() {
        int count = 0;
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                cursor = dbHelper.getReadableDatabase().query(
                        "stories",
                        null,
                        "read>0",
                        null,
                        null,
                        null,
                        null
                );
                count = cursor.getCount();
            } catch (Exception e) {
                Crashlytics.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * Puts all six columns, identifier included, so an update also rewrites the key with the same
     * value.
     */
    private ContentValues toContentValues(Story story) {
        final ContentValues values = new ContentValues();
        values.put("identifier", story.getId());
        values.put("chapter_name", story.getChapter());
        values.put("story_title", story.getTitle());
        values.put("story_text", story.getContent());
        values.put("bookmark", story.getBookmark());
        values.put("read", story.getRead());
        return values;
    }

    /**
     * Looks up each column by name, so table column order does not matter; every caller queries
     * with a null projection, which selects all columns this needs.
     */
    private Story readStory(Cursor c) {
        return new Story(
                c.getString(c.getColumnIndex("identifier")),
                c.getString(c.getColumnIndex("chapter_name")),
                c.getString(c.getColumnIndex("story_title")),
                c.getString(c.getColumnIndex("story_text")),
                c.getInt(c.getColumnIndex("bookmark")),
                c.getInt(c.getColumnIndex("read"))
        );
    }
}
