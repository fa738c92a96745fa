/*
 * Every invoke passes the same status object, and a listener that is not an Observer throws
 * ClassCastException.
 */
package unnamed;

// Tells one listener, an Observer, the new status.
public final class StatusEvent implements Event {
    public final Status status;

    public StatusEvent(Status status) {
        this.status = status;
    }

    @Override
    public final void invoke(Object listener) {
        ((Observer) listener).onChanged(status);
    }
}
