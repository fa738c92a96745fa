package unnamed;

// Identifies one request to a RequestExecutor.
public final class RequestToken {
}
