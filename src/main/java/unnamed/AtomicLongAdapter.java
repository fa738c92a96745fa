/*
 * Converts between JSON and Java atomic longs, with the shape chosen by kind: kind 0 maps a single
 * number to an AtomicLong, and any other kind maps a JSON array to an AtomicLongArray. In both
 * directions each long value passes through elementAdapter. This class itself only handles the
 * atomic wrapper and the array brackets.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

// Reads and writes an AtomicLong (kind 0) or an AtomicLongArray through an element adapter.
public final class AtomicLongAdapter extends Adapter {
    /**
     * 0 selects the single AtomicLong form in both read and write; every other value selects the
     * array form.
     */
    public final int kind;
    public final Adapter elementAdapter;

    public AtomicLongAdapter(Adapter elementAdapter, int kind) {
        this.kind = kind;
        this.elementAdapter = elementAdapter;
    }

    @Override
    public final Object read(JsonReader s) throws MalformedURLException, UnknownHostException, JsonParseError {
        switch (kind) {

            // Code for java.util.concurrent.atomic.AtomicLong
            case 0:
                Number read = (Number) elementAdapter.read(s);
                return new AtomicLong(read.longValue());

            // Code for java.util.concurrent.atomic.AtomicLongArray
            default:
                // The array length is unknown until endArray, so values are first gathered in a
                // list and then copied into an AtomicLongArray of exactly that size. An empty JSON
                // array gives a length-0 array.
                ArrayList longs = new ArrayList();
                s.beginArray();
                while(s.hasNext()) {
                    long value = ((Number)elementAdapter.read(s)).longValue();
                    longs.add(value);
                }
                s.endArray();
                int len = longs.size();
                AtomicLongArray array = new AtomicLongArray(len);
                for(int i = 0; i < len; i++) {
                    array.set(i, (Long) longs.get(i));
                }
                return array;
        }


    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        switch (kind) {

            // Code for java.util.concurrent.atomic.AtomicLong
            case 0:
                AtomicLong atomicLong = (AtomicLong) obj;
                // get unwraps the current value, so the element adapter receives a plain boxed
                // long.
                elementAdapter.write(jsonWriter, atomicLong.get());
                break;

            // Code for java.util.concurrent.atomic.AtomicLongArray
            default:
                AtomicLongArray array = (AtomicLongArray) obj;
                jsonWriter.beginArray();
                for(int i = 0, l = array.length(); i < l; i++) {
                    elementAdapter.write(jsonWriter, array.get(i));
                }
                jsonWriter.endArray();
                break;
        }
    }
}
