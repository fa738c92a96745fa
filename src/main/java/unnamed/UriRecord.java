/*
 * The constructor always adds the first key; the LinkedHashSet keeps keys in insertion order and
 * ignores repeats.
 */
package unnamed;

import android.net.Uri;

import java.util.LinkedHashSet;

// One Uri and the track names it serves.
public final class UriRecord {
    public final Object context;
    public final Uri uri;
    public final LinkedHashSet keys = new LinkedHashSet();

    public UriRecord(Object context, Uri uri, String key) {
        this.context = context;
        this.uri = uri;
        keys.add(key);
    }
}
