/*
 * Opens the story database and defines its one stories table, keyed by identifier, with required
 * chapter, title and text columns and integer bookmark and read columns that may be empty. Any
 * version change, up or down, drops the table and creates it afresh, so every stored row, bookmark
 * and read mark is lost.
 */
package in.ralmerio.mohit.hindistories.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StoryDbHelper extends SQLiteOpenHelper{

    private static final String TABLE_STORIES = "stories";
    private static final String CREATE_STORY = "CREATE TABLE "
            + TABLE_STORIES
            + "("
            + "identifier"
            + " text primary key, "
            + "chapter_name"
            + " text not null, "
            + "story_title"
            + " text not null, "
            + "story_text"
            + " text not null, "
            + "bookmark"
            + " int, "
            + "read"
            + " int "
            + ");";
    private static final String DB_NAME = "__hs__db_shlokas";
    /**
     * Changing this number runs onUpgrade or onDowngrade on the next open, and both wipe all rows.
     */
    private static final int DB_VERSION = 1;

    public StoryDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_STORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        onCreate(db);
    }

    private void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORIES + ";");
    }
}
