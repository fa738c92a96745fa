/*
 * SQLite helper that creates one table, cached_files, keyed by directory and name together, so one
 * name can appear under several cache directories.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The video cache's index: each cached file with its length and when it was last used.
public final class CacheDatabase extends SQLiteOpenHelper {
    public CacheDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cached_files (dir TEXT NOT NULL, name TEXT NOT NULL, length INTEGER NOT NULL,"
                + " last_access INTEGER NOT NULL, PRIMARY KEY (dir, name))");
    }

    /**
     * Upgrades change nothing, so the schema stays as onCreate built it.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
