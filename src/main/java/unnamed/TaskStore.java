/*
 * save receives the entry and value back; TaskSteps calls load and then save for one entry.
 */
package unnamed;

// Keeps tasks' values. load suspends: it returns the value, or TaskSteps.SUSPENDED and later
// resumes the continuation with it.
public interface TaskStore {
    Object load(TaskEntry entry, ContinuationHandle continuation);

    void save(TaskEntry entry, Object value);
}
