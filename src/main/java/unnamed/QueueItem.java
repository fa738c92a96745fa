/*
 * An immutable play-queue item; the constructor wraps mediaUri in a fresh RequestMetadata, so
 * callers give only the Uri.
 */
package unnamed;

import android.net.Uri;

// One item of a play queue: its id, its metadata and the metadata of its request.
public final class QueueItem {
    public final String id;
    public final ItemMetadata metadata;
    public final RequestMetadata requestMetadata;

    public QueueItem(String id, ItemMetadata metadata, Uri mediaUri) {
        this.id = id;
        this.metadata = metadata;
        // A null Uri is kept as null inside the RequestMetadata.
        this.requestMetadata = new RequestMetadata(mediaUri);
    }

    public static final class RequestMetadata {
        public final Uri mediaUri;

        public RequestMetadata(Uri mediaUri) {
            this.mediaUri = mediaUri;
        }
    }
}
