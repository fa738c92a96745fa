package unnamed;

// One component of a scheduled event.
public final class Description {
}
