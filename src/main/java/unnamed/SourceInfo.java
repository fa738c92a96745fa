package unnamed;

// Where an event's data comes from.
public final class SourceInfo {
}
