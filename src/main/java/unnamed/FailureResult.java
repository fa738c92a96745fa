/*
 * Wrapper that tells a stored failure apart from an ordinary result value.
 */
package unnamed;

// The value of a Completable whose computation threw.
public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
