/*
 * A Runnable switched on kind; only kind 1 does work, and it casts target, task and owner to a
 * Socket, a Thunk and a FramedSocket.
 */
package unnamed;

import java.net.Socket;

// A queued task, picked by kind.
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final Object task;
    public final Object owner;
    public final long amount;
    public final int kind;

    public DispatchRunnable(Object target, Object task, Object owner, long amount, int kind) {
        this.target = target;
        this.task = task;
        this.owner = owner;
        this.amount = amount;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // Runs one queued write on the session's socket, then gives its reserved bytes back;
                // a failed write closes the session.
                Socket socket = (Socket) target;
                FramedSocket session = (FramedSocket) owner;
                try {
                    // This early return still passes through finally, so the reserved bytes are
                    // returned even when the socket was already closed.
                    if (socket.isClosed()) return;
                    ((Thunk) task).invoke();
                } catch (RuntimeException e) {
                    // The cause's message is preferred, with a fixed text when there is none.
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    session.close(cause.getMessage() != null ? cause.getMessage() : "The connection failed.");
                } finally {
                    // Runs on success, failure and early return alike, so pendingBytes drops by
                    // amount exactly once per task.
                    session.pendingBytes.addAndGet(-amount);
                }
                return;
            }
            default:
                return;
        }
    }
}
