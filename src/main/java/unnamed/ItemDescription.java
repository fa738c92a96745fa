/*
 * An immutable value holding a queue item's display metadata and media URI. The constructor checks
 * nothing, so any field may be null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

// What a media session shows for one queue item.
public final class ItemDescription {
    public final String mediaId;
    public final CharSequence title;
    public final CharSequence subtitle;
    public final CharSequence description;
    /**
     * icon and iconUri are independent: either, both or neither may be set.
     */
    public final Bitmap icon;
    public final Uri iconUri;
    public final Bundle extras;
    public final Uri mediaUri;

    public ItemDescription(String mediaId, CharSequence title, CharSequence subtitle, CharSequence description, Bitmap icon,
            Uri iconUri, Bundle extras, Uri mediaUri) {
        this.mediaId = mediaId;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.icon = icon;
        this.iconUri = iconUri;
        this.extras = extras;
        this.mediaUri = mediaUri;
    }
}
