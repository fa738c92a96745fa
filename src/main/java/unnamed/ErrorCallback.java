/*
 * An Executor whose kind picks where tasks run: kind 5 hands them to the registry's executor, and
 * every other kind runs them at once on the calling thread.
 */
package unnamed;

import java.util.concurrent.Executor;

// An executor for listeners, picked by kind.
public final class ErrorCallback implements Executor {
    public final int kind;
    public final Object target;

    public ErrorCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(Runnable task) {
        switch (kind) {
            case 5:
                // Runs on the registry's executor.
                ((Registry) target).executor.execute(task);
                return;
            default:
                task.run();
        }
    }
}
