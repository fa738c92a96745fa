/*
 * An IOException that keeps the numeric code, which also goes into the message, e.g. "stream was
 * reset: 5".
 */
package unnamed;

import java.io.IOException;

// The peer or this side reset the stream with an error code.
public final class ResetException extends IOException {
    public final int errorCode;

    public ResetException(int errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}
