package unnamed;

// The future ResponseHandler of a request.
public final class PendingResponse extends ResultFuture {
}
