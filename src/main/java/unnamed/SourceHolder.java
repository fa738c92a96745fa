/*
 * Stores the controller as a plain Object, fixed at construction, with no behavior of its own.
 */
package unnamed;

// Holds the Controller whose track state DispatchTask kind 0 updates.
public final class SourceHolder {
    public final Object controller;

    public SourceHolder(Object controller) {
        this.controller = controller;
    }
}
