/*
 * Keeps a single Session in a final field set once by the constructor.
 */
package unnamed;

// Wraps the session whose player the tasks of DispatchTask kinds 4 to 6 act on.
public final class Wrapper {
    public final Session session;

    public Wrapper(Session session) {
        this.session = session;
    }
}
