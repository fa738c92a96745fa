package unnamed;

// One request to a session.
public final class Request {
}
