/*
 * source and context are set once in the constructor; records is a raw HashMap that starts empty.
 */
package unnamed;

import java.util.HashMap;

// Handles the Uris of one source, with a record per Uri.
public final class UriHandler {
    public final Source source;
    public final HashMap records = new HashMap();
    public final Object context;

    public UriHandler(Source source, Object context) {
        this.source = source;
        this.context = context;
    }
}
