/*
 * Pairs a Session with a CompletableDeferred created without a parent job, so cancelling a
 * caller's scope does not cancel the completion.
 */
package unnamed;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

// A cache task: the session that produces its value, and the completion that is done once the
// value is in.
public final class CacheTask {
    public interface Session {
        Object key();

        // Runs the session; it hands its value to the callback when done, on any thread.
        void execute(SessionCallback callback);
    }

    public final Session session;
    public final CompletableDeferred<Object> completion = CompletableDeferredKt.CompletableDeferred((Job) null);

    public CacheTask(Session session) {
        this.session = session;
    }
}
