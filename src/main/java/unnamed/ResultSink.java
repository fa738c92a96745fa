/*
 * Two callbacks, one for a value and one for a Throwable; RegistryRunnable implements both.
 */
package unnamed;

// Receives the outcome of a future: its value or its failure.
public interface ResultSink {
    void onSuccess(Object value);

    void onFailure(Throwable error);
}
