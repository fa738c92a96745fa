/*
 * Scan-completion callback that hands the path stored in its request to the handler once the media
 * scanner finishes.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final ScanHandler handler;
    public final ScanRequest request;

    public MediaScanListener(ScanHandler handler, ScanRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public final void onScanCompleted(String scannedPath, Uri uri) {
        // The scanner's own path and Uri are ignored, so the handler gets the request's original
        // path.
        String path = this.request.path;
        this.handler.complete(path);
    }
}
