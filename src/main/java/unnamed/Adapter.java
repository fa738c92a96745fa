/*
 * Abstract two-way JSON converter: read turns the reader's next value into an Object, and write
 * emits a value through the writer.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

// Reads a value from JSON and writes it back. Reads fail with the unchecked ReadException; the
// checked exceptions are the ones the adapters' reads declare.
public abstract class Adapter {
    public abstract Object read(JsonReader reader) throws MalformedURLException, UnknownHostException;

    public abstract void write(JsonWriter writer, Object value) throws IOException;
}
