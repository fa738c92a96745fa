package unnamed;

// Identifies one session of a SessionState.
public final class SessionKey {
}
