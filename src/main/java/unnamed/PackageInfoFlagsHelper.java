/*
 * PackageInfoFlags exists from API 33, so callers must check the release before using this; it
 * wraps the GET_PERMISSIONS bit.
 */
package unnamed;

import android.content.pm.PackageManager;

// The package-info flags for API 33 and later, asking for the requested permissions as the older call does.
public final class PackageInfoFlagsHelper {

    public static PackageManager.PackageInfoFlags create() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS);
    }
}
