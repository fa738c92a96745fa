/*
 * Checks a folder type and widens it to long unchanged.
 */
package unnamed;

public final class MediaUtil {
    // Folder types 0 (mixed) to 6 (years) have the same numbers as Bluetooth folder types.
    public static long toBtFolderType(Integer folderType) {
        int type = folderType;
        // Example: 3 gives 3L and 7 throws; a null folderType fails earlier, on unboxing.
        if (type < 0 || type > 6) throw new IllegalArgumentException("Unknown folder type " + type);
        return type;
    }
}
