/*
 * Contract for a byte destination that also exposes its IoTimeout.
 */
package unnamed;

// Receives bytes: written from a buffer, pushed on by flush, ended by close.
public interface DataSink {
    void write(DataBuffer source, long byteCount);

    void flush();

    void close();

    IoTimeout timeout();
}
