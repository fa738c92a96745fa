/*
 * Only kind 13 is handled; any other kind throws IllegalStateException and leaves nothing stored.
 */
package unnamed;

// Receives a session's result; kind picks what is done with it.
public final class SessionCallback {
    public final Object target;
    public final Object payload;
    public final Object owner;
    public final int kind;

    public SessionCallback(Object target, Object payload, Object owner, int kind) {
        this.target = target;
        this.payload = payload;
        this.owner = owner;
        this.kind = kind;
    }

    public final void onResult(Object result) {
        switch (kind) {
            case 13: {
                // Files the value under the entry's key and completes the task, which resumes
                // runCacheTask.
                TimedEntry entry = (TimedEntry) target;
                CacheTask task = (CacheTask) payload;
                // The order matters. value is filled before the entry is put into the store, and
                // the completion fires last. Whatever resumes from task.completion therefore finds
                // the stored entry with its value.
                entry.value = result;
                entry.store.entries.put(entry.key, entry);
                task.completion.complete(result);
                return;
            }
            default:
                throw new IllegalStateException("Unknown session callback kind " + kind);
        }
    }
}
