/*
 * Synchronized first-fit pool: get scans in release order and removes the first bitmap whose
 * allocation is big enough, so a large bitmap can serve a small request.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

// Bitmaps kept for reuse as decode targets; get hands out one of at least the size in bytes, or null.
public final class BitmapPool {
    private final ArrayList<Bitmap> free = new ArrayList<>();

    public final synchronized Bitmap get(int size) {
        for (int i = 0; i < free.size(); i++) {
            if (free.get(i).getAllocationByteCount() >= size) return free.remove(i);
        }
        return null;
    }

    public final synchronized void release(Bitmap bitmap) {
        free.add(bitmap);
    }
}
