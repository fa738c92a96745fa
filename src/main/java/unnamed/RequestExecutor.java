/*
 * An executor is paired with a ResponseHandler, and accepted tokens are tracked so that accepts
 * can tell whether a token's request still counts.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

// Runs requests on its executor; listener hears of requests that failed.
public final class RequestExecutor {
    public final Executor executor;
    public final ResponseHandler listener;
    /**
     * Collections.synchronizedSet locks each single call, so threads can add and check tokens
     * concurrently. Iterating the set still needs a synchronized block on it.
     */
    public final Set accepted = Collections.synchronizedSet(new HashSet());

    public RequestExecutor(Executor executor, ResponseHandler listener) {
        this.executor = executor;
        this.listener = listener;
    }

    // Whether the token's request is still wanted.
    public final boolean accepts(RequestToken token) {
        // RequestToken defines no equals, so only the same token instance matches.
        return accepted.contains(token);
    }
}
