/*
 * Deletes a directory's cached files, oldest access first, file and row together, until their
 * indexed total fits maxBytes.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

// Trims a cache to its byte limit, least recently used files first.
public final class CacheEvictor {
    public final long maxBytes;

    public CacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    public final void trim(VideoCache cache) {
        SQLiteDatabase db = cache.database.getWritableDatabase();
        String[] dir = {cache.dir.getAbsolutePath()};
        long total;
        // SQLite's TOTAL gives 0.0 rather than NULL for no rows, so an empty directory deletes
        // nothing.
        try (Cursor sum = db.rawQuery("SELECT TOTAL(length) FROM cached_files WHERE dir = ?", dir)) {
            sum.moveToFirst();
            total = sum.getLong(0);
        }
        try (Cursor files = db.rawQuery("SELECT name, length FROM cached_files WHERE dir = ? ORDER BY last_access", dir)) {
            while (total > maxBytes && files.moveToNext()) {
                String name = files.getString(0);
                new File(cache.dir, name).delete();
                db.delete("cached_files", "dir = ? AND name = ?", new String[] {dir[0], name});
                // The sum drops by the indexed length whatever File.delete returned; total 150,
                // limit 100 and lengths 30 and 40 delete both and stop at 80.
                total -= files.getLong(1);
            }
        }
    }
}
