package unnamed;

// Marks a CallbackHolder's work as still running.
public final class ActiveMarker {
}
