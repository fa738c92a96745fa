/*
 * Holds one flag for callers that wait on this object's monitor.
 */
package unnamed;

// A monitor that the scheduled Callback marks done and notifies.
public final class Lock {
    public boolean done;
}
