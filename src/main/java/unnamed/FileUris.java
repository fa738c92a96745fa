/*
 * Wraps FileProvider.getUriForFile with the authority the caller passes, which must match a
 * provider declared in the manifest.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

// Content URIs for files, built by the app's FileProvider under the given authority.
public final class FileUris {

    public static Uri getUriForFile(Context context, File file, String authority) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
