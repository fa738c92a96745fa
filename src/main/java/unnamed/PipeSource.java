/*
 * Source for one stream's incoming bytes, with its state guarded by the MuxStream's monitor. read
 * waits on that monitor until receiveBuffer has data, the stream is finished or an error code is
 * set. It then copies at most byteCount bytes into the sink and sends a window update once enough
 * bytes have been consumed. close marks the source closed, drops buffered bytes, wakes waiters and
 * reports the discarded count to the owner.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Reads the received bytes of one multiplexed stream, blocking until data arrives, the stream
 * finishes or it fails.
 */
public final class PipeSource implements StreamSource {
    /**
     * True once no more bytes will arrive; read then returns -1 instead of waiting when the buffer
     * is empty.
     */
    public boolean finished;

    public final DataBuffer readBuffer;

    public final long streamId;

    public boolean closed;

    public final MuxStream pipe;
    public final DataBuffer receiveBuffer;

    public PipeSource(
            MuxStream pipe, long streamId, boolean finished) {
        this.pipe = pipe;
        this.streamId = streamId;
        this.finished = finished;
        this.readBuffer = new DataBuffer();
        this.receiveBuffer = new DataBuffer();
    }

    @Override
    public final long read(DataBuffer sink, long byteCount) {
        try {
            if (byteCount >= 0L) {
                while (true) {
                    final MuxStream connection = this.pipe;
                    IOException errorException;
                    boolean waitAgain;
                    long bytesRead;
                    synchronized (connection) {
                        // The read timeout is entered under the lock and exited in finally, so the
                        // time spent in wait() counts against it.
                        connection.readTimeout.enter();
                        try {
                            int errorCode = connection.errorCode;
                            errorException = null;
                            // An error code becomes an exception only while the stream is not
                            // finished. The stored exception is used when present; otherwise a
                            // ResetException is built from the code.
                            if (errorCode != 0 && !finished) {
                                errorException = connection.errorException;
                                if (errorException == null) {
                                    int currentCode = connection.errorCode;
                                    if (currentCode == 0) {
                                        throw null;
                                    }
                                    errorException = new ResetException(currentCode);
                                }
                            }
                            if (closed) {
                                throw new IOException("stream closed");
                            }
                            DataBuffer buffer = receiveBuffer;
                            long buffered = buffer.size;
                            waitAgain = false;
                            // Buffered data is returned even when an error is pending; the error
                            // surfaces only once the buffer is empty.
                            if (buffered > 0L) {
                                bytesRead = buffer.read(sink, Math.min(byteCount, buffered));
                                long readTotal = connection.readTotal + bytesRead;
                                connection.readTotal = readTotal;
                                // Example: with an initial window of 65,535 the threshold is
                                // 32,767. After 40,000 unacknowledged bytes, one update of 40,000
                                // is sent and readAcknowledged catches up to readTotal.
                                long unacknowledged = readTotal - connection.readAcknowledged;
                                // Acknowledge once half of the window has been consumed.
                                if (errorException == null
                                        && unacknowledged >= connection.owner.localSettings.initialWindowSize() / 2) {
                                    connection.owner.writeWindowUpdate(connection.id, unacknowledged);
                                    connection.readAcknowledged = connection.readTotal;
                                }
                            } else {
                                if (!finished && errorException == null) {
                                    try {
                                        // wait() releases the monitor until notifyAll is called on
                                        // the connection, as close does, and the loop then
                                        // rechecks every condition from the top.
                                        connection.wait();
                                        waitAgain = true;
                                    } catch (InterruptedException ie) {
                                        Thread.currentThread().interrupt();
                                        throw new InterruptedIOException();
                                    }
                                }
                                bytesRead = -1L;
                            }
                        } finally {
                            connection.readTimeout.exitAndCheck();
                        }
                    }
                    if (waitAgain) {
                        continue;
                    }
                    if (bytesRead != -1L) {
                        return bytesRead;
                    }
                    if (errorException != null) {
                        throw errorException;
                    }
                    return -1L;
                }
            }
            // Reached only for a negative byteCount, with a message that includes the count.
            Errors.invalidArgument(Concat.prefixed(byteCount, "byteCount < 0: "));
            return 0L;
        } catch (Throwable thrown) {
            // Checked IOExceptions from the loop are rethrown unchanged, without being declared,
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final TimeoutGuard timeout() {
        return pipe.readTimeout;
    }

    @Override
    public final void close() {
        final long bytesDiscarded;
        final MuxStream connection = this.pipe;
        synchronized (connection) {
            closed = true;
            // The buffered size is taken before clearing so the owner can be told how many bytes
            // were dropped; that report happens outside the lock.
            bytesDiscarded = receiveBuffer.size;
            receiveBuffer.clear();
            connection.notifyAll();
        }
        if (bytesDiscarded > 0) {
            this.pipe.owner.onBytesDiscarded(bytesDiscarded);
        }
        pipe.closeIfDone();
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
