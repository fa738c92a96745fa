/*
 * Receives a ResultFuture; accept may throw any exception to its caller.
 */
package unnamed;

// Accepts a session's future.
public interface Acceptor {
    void accept(ResultFuture future) throws Exception;
}
