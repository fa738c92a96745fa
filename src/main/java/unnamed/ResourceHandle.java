/*
 * close only sets the volatile closed flag, which other threads then see. value is a plain field
 * that RegistryRunnable fills.
 */
package unnamed;

import java.io.Closeable;

// A resource waiting for its session's value; closed when it is no longer wanted.
public final class ResourceHandle implements Closeable {
    public Object value;
    public volatile boolean closed;

    @Override
    public final void close() {
        closed = true;
    }
}
