package unnamed;

public final class WorkContinuation extends SuspendFrame {
	public Object result;
    public int label;
	public TaskEntry session;

    public WorkContinuation(ContinuationHandle continuation) {
        super(continuation);
    }

    // Stores the result, marks the frame as resumed and re-enters the suspending function.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit; the lower bits of label stay as they were.
        this.label |= Integer.MIN_VALUE;
        return TaskSteps.execute(null, null, this);
    }
    public TaskStore store;
}
