/*
 * read takes and returns long counts, and timeout returns the source's TimeoutGuard.
 */
package unnamed;

// Gives bytes: read into a buffer (-1 at the end), ended by close.
public interface StreamSource {
    long read(DataBuffer sink, long byteCount);

    TimeoutGuard timeout();

    void close();
}
