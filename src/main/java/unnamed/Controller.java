/*
 * Holds an immutable state object whose type depends on the controller's role.
 */
package unnamed;

// A controller of track sources; state is its TrackState, or a ManagerState for a parent.
public final class Controller {
    public final Object state;

    public Controller(Object state) {
        this.state = state;
    }
}
