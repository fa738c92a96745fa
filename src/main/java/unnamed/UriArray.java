/*
 * size is fixed at items.length; the array is kept as given, and get throws for an index outside
 * it.
 */
package unnamed;

import android.net.Uri;

// A fixed array of Uris.
public final class UriArray {
    public final Uri[] items;
    public final int size;

    public UriArray(Uri[] items) {
        this.items = items;
        this.size = items.length;
    }

    public final Uri get(int index) {
        return items[index];
    }
}
