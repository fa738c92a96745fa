/*
 * A single callback that takes the departing value and three integers: slotFromEnd, priority and
 * endRelativeAfter.
 */
package unnamed;

/** Told of each remembered value that leaves the slot table. */
public interface RememberTracker {
    void record(Object value, int slotFromEnd, int priority, int endRelativeAfter);
}
