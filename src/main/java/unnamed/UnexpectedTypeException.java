/*
 * Passes the message, with a null cause, on to ReadException.
 */
package unnamed;

// A value read of another class than expected.
public final class UnexpectedTypeException extends ReadException {
    public UnexpectedTypeException(String message) {
        super(message, null);
    }
}
