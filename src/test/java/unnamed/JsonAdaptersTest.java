/*
 * Round-trips values through JSON adapters built on a test element adapter, VALUES.
 * AtomicLongAdapter wraps one long or an array of longs, and ContainerTypeAdapter builds either a
 * collection from a factory or a checked value of one class. A null container reads and writes as
 * JSON null, and a wrongly typed element fails with its JSON path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

import org.junit.Test;

public class JsonAdaptersTest {
    // Reads a JSON number as a Long and anything else as a String.
    static final Adapter VALUES = new Adapter() {
        @Override
        public Object read(JsonReader reader) {
            try {
                return reader.peek() == 7 ? (Object) reader.in.nextLong() : reader.in.nextString();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void write(JsonWriter writer, Object value) throws IOException {
            if (value instanceof Long) writer.value((Long) value);
            else writer.value((String) value);
        }
    };

    static JsonReader reader(String json) {
        return new JsonReader(new StringReader(json));
    }

    static String write(Adapter adapter, Object value) throws IOException {
        StringWriter out = new StringWriter();
        adapter.write(new JsonWriter(out), value);
        return out.toString();
    }

    @Test
    public void atomicLongsRoundTrip() throws IOException {
        // Mode 0 handles a single AtomicLong and mode 1 an AtomicLongArray, both written back in
        // the same JSON shape.
        Adapter single = new AtomicLongAdapter(VALUES, 0);
        assertEquals(42L, ((AtomicLong) single.read(reader("42"))).get());
        assertEquals("42", write(single, new AtomicLong(42)));
        Adapter array = new AtomicLongAdapter(VALUES, 1);
        AtomicLongArray read = (AtomicLongArray) array.read(reader("[1,2,3]"));
        assertEquals("[1,2,3]", write(array, read));
    }

    @Test
    public void collectionsRoundTripAndNullReadsAsNull() throws IOException {
        // With a constructor reference, the container adapter collects the wrapped element
        // adapter's values into a new ArrayList.
        Adapter list = new ContainerTypeAdapter(new WrappedAdapter(VALUES), ArrayList::new);
        assertEquals(Arrays.asList(1L, "b"), list.read(reader("[1,\"b\"]")));
        assertEquals("[1,\"b\"]", write(list, Arrays.asList(1L, "b")));
        assertNull(list.read(reader("null")));
        assertEquals("null", write(list, null));
    }

    @Test
    public void wrongElementClassFailsWithPath() throws IOException {
        // With a class, the adapter checks each value read. Element 1, "x", is a String, so the
        // error names it and path $[1].
        Adapter longs = new ContainerTypeAdapter(new AdapterHolder(VALUES), Long.class);
        Adapter list = new ContainerTypeAdapter(new WrappedAdapter(longs), ArrayList::new);
        assertEquals("[1,2]", write(list, Arrays.asList(1L, 2L)));
        try {
            list.read(reader("[1,\"x\"]"));
            fail();
        } catch (UnexpectedTypeException e) {
            assertEquals("Expected a java.lang.Long but was java.lang.String; at path $[1]", e.getMessage());
        }
    }
}
