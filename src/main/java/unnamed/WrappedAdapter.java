/*
 * Holds an Adapter and forwards each write call, with the same writer and value, to its write
 * method.
 */
package unnamed;

import java.io.IOException;

// An element adapter: reads go to delegate directly, writes through write.
public final class WrappedAdapter {
    public final Adapter delegate;

    public WrappedAdapter(Adapter delegate) {
        this.delegate = delegate;
    }

    public final void write(JsonWriter writer, Object value) throws IOException {
        delegate.write(writer, value);
    }
}
