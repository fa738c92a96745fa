/*
 * Immutable pair of an int flag set and the SessionOptions a request carries.
 */
package unnamed;

// The flags and options a request is dispatched with.
public final class DispatchArgs {
    public final int flags;
    public final SessionOptions options;

    public DispatchArgs(int flags, SessionOptions options) {
        this.flags = flags;
        this.options = options;
    }
}
