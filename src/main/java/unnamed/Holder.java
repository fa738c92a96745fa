/*
 * Lets a task reach its manager through one final field.
 */
package unnamed;

// Holds the WakeLockManager whose lock DispatchTask kind 7 releases.
public final class Holder {
    public final Object manager;

    public Holder(Object manager) {
        this.manager = manager;
    }
}
