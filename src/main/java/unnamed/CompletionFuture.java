package unnamed;

// Completes when an accept has run: with null, or with what it threw.
public final class CompletionFuture extends ResultFuture {
}
