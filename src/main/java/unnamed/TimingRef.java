package unnamed;

// A reference a timing gives an event to bind it to.
public final class TimingRef {
}
