/*
 * Subclasses JsonParseError, so code that catches that also catches these read failures.
 */
package unnamed;

// A read from a JsonReader that failed.
public class ReadException extends JsonParseError {
    public ReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
