/*
 * A FutureResult is dispatched by kind. Kind 0 forwards it to a TaskResult target, and every other
 * kind ignores the result.
 */
package unnamed;

// Receives a completed result, picked by kind.
public final class ResultCallback {
    public final Object target;
    public final int kind;

    public ResultCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public final void deliver(FutureResult result) {
        switch (kind) {
            case 0: {
                // Forwards the value or the error to the TaskResult.
                TaskResult forward = (TaskResult) target;
                // The error wins: a non-null error goes to onError even if value is set. A null
                // value with no error is still delivered through onResult.
                if (result.error != null) forward.onError(result.error);
                else forward.onResult(result.value);
                return;
            }
            default:
                return;
        }
    }
}
