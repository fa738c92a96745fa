package unnamed;

// Receives a listener with the flags of the events it received since the last call.
public interface ReleaseCallback {
    void onRelease(Object listener, long flags);
}
