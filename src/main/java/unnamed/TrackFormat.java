package unnamed;

// The format of the track an event belongs to.
public final class TrackFormat {
}
