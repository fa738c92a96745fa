/*
 * Each resume runs invokeSuspend once. A SUSPENDED result leaves completion untouched until a
 * later resume, and an exception from invokeSuspend reaches whoever called resumeWith, not
 * completion.
 */
package unnamed;

// The saved frame of a suspending function. Resuming it re-enters the function; once the function
// finishes instead of suspending again, its result goes on to the caller's continuation.
public abstract class SuspendFrame implements ContinuationHandle {
    public final ContinuationHandle completion;

    public SuspendFrame(ContinuationHandle completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public final void resumeWith(Object result) {
        Object outcome = invokeSuspend(result);
        if (outcome != TaskSteps.SUSPENDED) completion.resumeWith(outcome);
    }
}
