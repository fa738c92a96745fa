/*
 * This class receives the outcome of a session future as a ResultSink. For kind 21 it removes the
 * key from the Registry's pending map on both paths. On success it then gives the value to the
 * ResourceHandle, and on failure it closes the handle. Every other kind ignores both outcomes.
 */
package unnamed;

// Finishes a registry entry when its future completes, picked by kind.
public final class RegistryRunnable implements ResultSink {
    public final Object registry;
    public final Object key;
    public final Object state;
    public final Object handle;
    public final int kind;

    public RegistryRunnable(Object registry, Object key, Object state, Object handle, int kind) {
        this.registry = registry;
        this.key = key;
        this.state = state;
        this.handle = handle;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object value) {
        switch (kind) {
            case 21: {
                // The entry leaves the registry; the handle gets the session's value, or is closed
                // when the state closed meanwhile.
                ((Registry) registry).pending.remove(key);
                ResourceHandle resource = (ResourceHandle) handle;
                // The closed check comes after the removal, so a handle whose state closed while
                // it waited is closed rather than given a value.
                if (((SessionState) state).isClosed()) SocketUtils.closeQuietly(resource);
                else resource.value = value;
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onFailure(Throwable error) {
        switch (kind) {
            case 21:
                ((Registry) registry).pending.remove(key);
                // A failure leaves nothing to hand over, so the handle is closed in every case.
                SocketUtils.closeQuietly((ResourceHandle) handle);
                return;
            default:
                return;
        }
    }
}
