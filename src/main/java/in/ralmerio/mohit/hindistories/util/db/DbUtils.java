/*
 * Returns true when at least one row of the table matches the where clause with its ? arguments
 * filled in; a null where counts every row.
 */
package in.ralmerio.mohit.hindistories.util.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public abstract class DbUtils {

    public static boolean exists(SQLiteDatabase db, String table, String where, String[] args) {
        return DatabaseUtils.queryNumEntries(db, table, where, args) > 0;
    }
}
