/*
 * Wraps Gson's streaming reader so that each call rethrows Gson's checked IOException as an
 * unchecked ReadException with the same message and cause. Callers drive it as they would Gson,
 * peeking a token number and then consuming the token.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

// A JSON token reader on Gson's streaming reader; peek() answers the token's ordinal plus one, so
// 9 means null. Gson's IOExceptions come out as ReadException.
public final class JsonReader {
    /**
     * Public, so callers can reach Gson calls this class does not wrap; those calls still throw
     * IOException.
     */
    public final com.google.gson.stream.JsonReader in;

    public JsonReader(Reader reader) {
        in = new com.google.gson.stream.JsonReader(reader);
    }

    public final int peek() {
        try {
            // Gson's token order makes BEGIN_ARRAY 1 and END_DOCUMENT 10, so 0 is never answered.
            return in.peek().ordinal() + 1;
        } catch (IOException e) {
            throw new ReadException(e.getMessage(), e);
        }
    }

    public final void nextNull() {
        try {
            in.nextNull();
        } catch (IOException e) {
            throw new ReadException(e.getMessage(), e);
        }
    }

    public final void beginArray() {
        try {
            in.beginArray();
        } catch (IOException e) {
            throw new ReadException(e.getMessage(), e);
        }
    }

    public final void endArray() {
        try {
            in.endArray();
        } catch (IOException e) {
            throw new ReadException(e.getMessage(), e);
        }
    }

    public final boolean hasNext() {
        try {
            return in.hasNext();
        } catch (IOException e) {
            throw new ReadException(e.getMessage(), e);
        }
    }

    // The path of the value just read when usePreviousPath is set, else of the next one.
    public final String getPath(boolean usePreviousPath) {
        // Neither Gson path call throws IOException, so no wrapping is needed here.
        return usePreviousPath ? in.getPreviousPath() : in.getPath();
    }
}
