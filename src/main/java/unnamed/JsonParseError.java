/*
 * An unchecked exception for JSON reading failures that keeps the message and the cause.
 */
package unnamed;

// JSON that could not be read as asked.
public class JsonParseError extends RuntimeException {
    public JsonParseError(String message, Throwable cause) {
        super(message, cause);
    }
}
