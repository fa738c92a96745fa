/*
 * Holds one media item's metadata as plain public fields that callers fill and read directly.
 * Nothing here checks or copies them.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

// The metadata of one media item.
public final class ItemMetadata {
    public Bundle extras;
    public CharSequence title;
    public CharSequence displayTitle;
    public CharSequence subtitle;
    public CharSequence description;
    public CharSequence artist;
    public CharSequence albumTitle;
    public CharSequence albumArtist;
    public CharSequence writer;
    public CharSequence composer;
    public Integer mediaType;
    public Integer folderType;
    public Uri artworkUri;
    /**
     * Starts empty and the reference never changes, so callers add ids to this one list.
     */
    public final ArrayList customActionIds = new ArrayList();
}
