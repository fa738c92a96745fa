/*
 * The array grows to size * 2 + 1, so a capacity of 0 grows to 1 and 3 grows to 7. toArray copies
 * only the first size items.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;

// A growable list of Uris.
public final class UriList {
    public Uri[] items;
    public int size;

    public UriList(int capacity) {
        items = new Uri[capacity];
    }

    public final void add(Uri uri) {
        if (size == items.length) items = Arrays.copyOf(items, size * 2 + 1);
        items[size++] = uri;
    }

    public final UriArray toArray() {
        return new UriArray(Arrays.copyOf(items, size));
    }
}
