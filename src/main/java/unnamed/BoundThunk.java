/*
 * Deferred action chosen by kind: kind 11 sends the payload bytes as one length-prefixed frame on
 * a FramedSocket's socket, and every other kind returns null without effect.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;

// A Thunk bound to a target and a payload, picked by kind.
public final class BoundThunk implements Thunk {
    public final Object target;
    public final Object payload;
    public final int kind;

    public BoundThunk(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 11: {
                // Writes one length-prefixed frame to the session's socket; a failed write throws
                // UncheckedIOException.
                FramedSocket session = (FramedSocket) target;
                Socket socket = session.socket;
                try {
                    OutputStream out = socket.getOutputStream();
                    // Header and body go out in one write call.
                    out.write(FramedSocket.withLengthHeader((byte[]) payload));
                    // Flushing pushes the frame out now rather than leaving it in a buffered
                    // stream.
                    out.flush();
                } catch (IOException e) {
                    // invoke declares no checked exceptions, so the IOException travels wrapped.
                    throw new UncheckedIOException(e);
                }
                return null;
            }
            default:
                return null;
        }
    }
}
