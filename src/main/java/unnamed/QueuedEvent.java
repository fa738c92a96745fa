/*
 * A Runnable that packs a target, an int value, a payload and a kind, so a queued job can be
 * posted to an executor or handler.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

// Runs one of several queued jobs, picked by kind.
public final class QueuedEvent implements Runnable {
    public final Object target;
    public final int value;
    public final Object payload;
    public final int kind;
    public QueuedEvent(Object target, int value, Object payload, int kind) { this.target = target; this.value = value; this.payload = payload; this.kind = kind; }

    @Override
    public final void run() {
        // Only kind 3 is handled; any other kind throws IllegalArgumentException naming it.
        switch (kind) {
            case 3: {
                // Sends the event to each holder of the snapshot that is not released, noting its type.
                Set holders = (Set) target;
                Event event = (Event) payload;
                Iterator iterator = holders.iterator();
                while (iterator.hasNext()) {
                    ListenerHolder holder = (ListenerHolder) iterator.next();
                    if (holder.released) continue;
                    // The type and needsRelease are set before the listener runs, so they are
                    // recorded even if invoke throws, though the holders after it are then
                    // skipped.
                    holder.flags.add(value);
                    holder.needsRelease = true;
                    event.invoke(holder.listener);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
