/*
 * 65535 is the HTTP/2 default initial window; the field is public and may be changed directly.
 */
package unnamed;

// The settings this side announced to the peer; only the initial window size is read.
public final class StreamSettings {
    public int initialWindowSize = 65535;

    public final int initialWindowSize() {
        return initialWindowSize;
    }
}
