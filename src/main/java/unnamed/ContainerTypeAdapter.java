/*
 * Reads and writes JSON values in one of two modes set by the constructor. Kind 0 turns a JSON
 * array into a collection made by the factory, reading each element through the wrapped element
 * adapter, and writes a collection back as an array. Kind 1 hands both directions to the held
 * delegate, and on read it also checks that the result is an instance of the given class. In kind
 * 0 a null collection is written as JSON null and read back as null.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;

public final class ContainerTypeAdapter extends Adapter {
    public final int kind;
    public final Object target;
    public final Object factory;

    public ContainerTypeAdapter(AdapterHolder delegate, Class typeToken) {
        super();
        this.kind = 1;
        this.factory = delegate;
        this.target = typeToken;
    }

    public ContainerTypeAdapter(WrappedAdapter containerElement, InstanceFactory constructor) {
        super();
        this.kind = 0;
        this.target = containerElement;
        this.factory = constructor;
    }

    @Override
    public final Object read(JsonReader reader) throws MalformedURLException, UnknownHostException, ReadException {
        int kind = this.kind;
        Object factory = this.factory;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // Any token other than 9 is read as an array. On 9 the reader consumes a null and
                // the method returns null instead of an empty collection.
                if (!(reader.peek() == 9)) {
                    // A new collection is created on every read, so results are never shared
                    // between calls.
                    Collection collection = (Collection) ((InstanceFactory) factory).create();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        collection.add(((WrappedAdapter) target).delegate.read(reader));
                    }
                    reader.endArray();
                    return collection;
                }
                else {
                    reader.nextNull();
                    return null;
                }
            }
            default: {
                Class expectedType = (Class) target;
                Object value = ((AdapterHolder) factory).delegate.read(reader);
                // Null skips the check. For example, expecting String but reading an Integer
                // throws, and the message names both classes and the reader path.
                if (value != null && !expectedType.isInstance(value)) {
                    throw new UnexpectedTypeException("Expected a " + expectedType.getName() + " but was "
                            + value.getClass().getName() + "; at path " + reader.getPath(true));
                }
                return value;
            }
        }
    }

    @Override
    public final void write(JsonWriter writer, Object obj) throws IOException {
        switch (this.kind) {
            case 0: {
                Collection c = (Collection) obj;
                if (c == null) {
                    writer.nullValue();
                } else {
                    writer.beginArray();
                    Iterator iter = c.iterator();
                    while (iter.hasNext()) {
                        ((WrappedAdapter) this.target).write(writer, iter.next());
                    }
                    writer.endArray();
                }
                // Returning here keeps kind 0 from falling through to the delegate write below.
                return;
            }
        }
        ((AdapterHolder) this.factory).delegate.write(writer, obj);
    }
}
