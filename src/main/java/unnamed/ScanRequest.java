/*
 * Immutable: path is final and fixed when the request is built.
 */
package unnamed;

// A request to scan one file into the media store.
public final class ScanRequest {
    public final String path;

    public ScanRequest(String path) {
        this.path = path;
    }
}
