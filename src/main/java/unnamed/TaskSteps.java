/*
 * Runs as a resumable state machine. Label 0 saves store and entry into the frame, calls load and
 * returns SUSPENDED if load suspended. Label 1 restores store and entry and takes the delivered
 * value from frame.result. Either way save runs once with the value, which is then returned.
 */
package unnamed;

// The suspending function WorkContinuation is the frame of: loads the entry's value from the store
// (which may suspend), saves it back and returns it.
public final class TaskSteps {
    // Returned instead of a result when the function suspended.
    public static final Object SUSPENDED = new Object();

    public static Object execute(TaskStore store, TaskEntry entry, ContinuationHandle continuation) {
        WorkContinuation frame;
        // A resumed frame has the sign bit set; clearing it continues from the saved label.
        if (continuation instanceof WorkContinuation && (((WorkContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (WorkContinuation) continuation;
            // Example: a label of Integer.MIN_VALUE + 1 becomes 1, which selects the resume
            // branch.
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new WorkContinuation(continuation);
        }
        Object value;
        switch (frame.label) {
            case 0:
                frame.store = store;
                frame.session = entry;
                // Set before load is called, so that resuming this frame lands in case 1.
                frame.label = 1;
                value = store.load(entry, frame);
                if (value == SUSPENDED) return SUSPENDED;
                break;
            case 1:
                store = frame.store;
                entry = frame.session;
                value = frame.result;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        store.save(entry, value);
        return value;
    }
}
