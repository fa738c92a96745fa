/*
 * Holds the android.media.metadata key strings in order; code that builds a description walks them
 * in this order.
 */
package unnamed;

public final class MetadataKeys {
    // The order in which metadata fields fill a description's title, subtitle and description.
    public static final String[] descriptionKeyOrder = {
        "android.media.metadata.TITLE",
        "android.media.metadata.ARTIST",
        "android.media.metadata.ALBUM",
        "android.media.metadata.ALBUM_ARTIST",
        "android.media.metadata.WRITER",
        "android.media.metadata.COMPOSER",
        "android.media.metadata.DISPLAY_SUBTITLE",
        "android.media.metadata.DISPLAY_DESCRIPTION",
    };
}
