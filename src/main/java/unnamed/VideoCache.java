/*
 * A static set of absolute paths, guarded by its own lock, keeps two instances off one directory:
 * the constructor registers the path and release removes it. Construction then brings the
 * cached_files table in line with the directory before the evictor trims, so the evictor works
 * from a current index.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashSet;

// The media cache in one directory: indexes its files and trims them to the evictor's limit when
// opened. Only one cache may hold a directory until it is released.
public final class VideoCache {
    private static final HashSet<String> openDirectories = new HashSet<>();

    public final File dir;
    public final CacheEvictor evictor;
    public final CacheDatabase database;

    public VideoCache(File dir, CacheEvictor evictor, CacheDatabase database) {
        synchronized (openDirectories) {
            // add returns false for a path already held, so a second instance throws before any
            // field is set.
            if (!openDirectories.add(dir.getAbsolutePath())) {
                throw new IllegalStateException("Another cache instance uses the folder: " + dir);
            }
        }
        this.dir = dir;
        this.evictor = evictor;
        this.database = database;
        index();
        evictor.trim(this);
    }

    // Files new to the index count as last used when they were last modified; rows of files that
    // are gone are dropped.
    private void index() {
        SQLiteDatabase db = database.getWritableDatabase();
        String path = dir.getAbsolutePath();
        HashSet<String> present = new HashSet<>();
        File[] files = dir.listFiles();
        // listFiles returns null when the directory cannot be listed, and that case counts as
        // empty. Subdirectories are skipped.
        for (File file : files == null ? new File[0] : files) {
            if (!file.isFile()) continue;
            present.add(file.getName());
            // INSERT OR IGNORE keeps an existing row and its last_access, while the UPDATE below
            // refreshes the length for new and old rows alike.
            db.execSQL("INSERT OR IGNORE INTO cached_files (dir, name, length, last_access) VALUES (?, ?, ?, ?)",
                    new Object[] {path, file.getName(), file.length(), file.lastModified()});
            db.execSQL("UPDATE cached_files SET length = ? WHERE dir = ? AND name = ?",
                    new Object[] {file.length(), path, file.getName()});
        }
        try (Cursor rows = db.rawQuery("SELECT name FROM cached_files WHERE dir = ?", new String[] {path})) {
            while (rows.moveToNext()) {
                if (!present.contains(rows.getString(0))) {
                    db.delete("cached_files", "dir = ? AND name = ?", new String[] {path, rows.getString(0)});
                }
            }
        }
    }

    public final void release() {
        synchronized (openDirectories) {
            openDirectories.remove(dir.getAbsolutePath());
        }
    }
}
