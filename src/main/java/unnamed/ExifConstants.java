/*
 * Holds the chunk code that ChunkBase.fourCc builds from the four characters "EXIF".
 */
package unnamed;

public final class ExifConstants extends ChunkBase {
  public static final int exifMarker = ChunkBase.fourCc("EXIF");
}
