/*
 * buildUri derives a source Uri with an entry's suffix appended. applyTo copies a name's list
 * within one group and needs built Uris that line up, index by index, with their originals.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

// The known track names, their sources and three groups mapping a name to its source Uris.
public final class TrackState {
    public boolean ready;
    public final HashSet available = new HashSet();
    public final List sources = new ArrayList();
    public final HashMap primaryGroup = new HashMap();
    public final HashMap secondaryGroup = new HashMap();
    public final HashMap tertiaryGroup = new HashMap();
    public Controller parent;
    public Object currentValue;
    // The position of the last refresh.
    public long refreshPosition = Long.MIN_VALUE;

    /**
     * Long.MIN_VALUE, the initial value, shows that refresh has not run yet.
     */
    public final void refresh(long position) {
        refreshPosition = position;
    }

    // The source Uri with the entry's suffix appended as a path segment.
    public static Uri.Builder buildUri(Uri uri, EntryInfo info) {
        // appendPath encodes the suffix as one segment and returns the builder for the caller to
        // finish.
        return uri.buildUpon().appendPath(info.suffix);
    }

    // Gives the entry's new name the built Uris of those originals the group lists under its old name.
    public static void applyTo(TrackEntry entry, HashMap group, UriList built, UriList originals) {
        List from = (List) group.get(entry.from);
        if (from == null) return;
        ArrayList cloned = new ArrayList();
        // built.items[i] must be the clone of originals.items[i]. Example: with group a to [u1,
        // u3], originals [u1, u2, u3] and built [b1, b2, b3], entry a to b stores [b1, b3] under
        // b, replacing any earlier list.
        for (int i = 0; i < originals.size; i++) {
            if (from.contains(originals.items[i])) cloned.add(built.items[i]);
        }
        group.put(entry.to, cloned);
    }
}
