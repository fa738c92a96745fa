/*
 * Subclasses Gson's JsonWriter unchanged and writes JSON to the given Writer.
 */
package unnamed;

import java.io.Writer;

// Gson's streaming JSON writer.
public final class JsonWriter extends com.google.gson.stream.JsonWriter {
    public JsonWriter(Writer out) {
        super(out);
    }
}
