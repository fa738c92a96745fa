/*
 * Three outcomes are reported: a value, a Throwable, or a cancellation with no data.
 */
package unnamed;

// Where a task's result goes.
public interface TaskResult {
    void onResult(Object value);

    void onError(Throwable error);

    void onCancelled();
}
