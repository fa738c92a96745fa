package unnamed;

import java.util.Set;

// A queued task, picked by kind.
public final class QueuedEvent implements Runnable {
    public final Set listeners;
    public final int eventType;
    public final Event event;
    public final int kind;

    public QueuedEvent(Set listeners, int eventType, Event event, int kind) {
        this.listeners = listeners;
        this.eventType = eventType;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                // Runs the event for each holder not released, and marks the type in its flags; -1
                // marks nothing.
                for (Object entry : listeners) {
                    ListenerHolder holder = (ListenerHolder) entry;
                    if (holder.released) continue;
                    if (eventType != -1) holder.flags.add(eventType);
                    holder.needsRelease = true;
                    event.invoke(holder.listener);
                }
                return;
            default:
                return;
        }
    }
}
