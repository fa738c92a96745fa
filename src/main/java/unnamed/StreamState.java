/*
 * Tracks flow control and failure for one stream: bytes written against the peer's window, bytes
 * read against what was acknowledged, and an error code that stays once set. Both timeouts and
 * cancelIfNeeded lead to cancel, which sets code 8 under the stream's monitor and wakes its
 * waiters. checkWritable turns that state into an exception. The constructor does not set source,
 * which must be assigned before cancelIfNeeded runs.
 */
package unnamed;

import java.io.IOException;

// One multiplexed stream: the state its sink and source share under the stream's lock. MuxStream
// is the stream itself; whoever reads the connection appends received bytes to
// source.receiveBuffer under this lock and notifies.
public abstract class StreamState {
    public final int id;
    public final MuxConnection owner;
    public final FrameWriter writer;
    // A deadline that passes cancels the stream, which ends the blocked write or read.
    public final IoTimeout writeTimeout = new IoTimeout() {
        @Override
        protected void timedOut() {
            cancel();
        }
    };
    public final TimeoutGuard readTimeout = new TimeoutGuard() {
        @Override
        protected void timedOut() {
            cancel();
        }
    };
    // Bytes sent, and how many the peer allows (its window; 65535 until it says otherwise).
    public long bytesWritten;
    public long writeLimit = 65535L;
    // 0 while the stream is sound, else the HTTP/2 error code it failed with.
    public int errorCode;
    public IOException errorException;
    // Bytes read by the source, and how many of them the peer was told about.
    public long readTotal;
    public long readAcknowledged;
    public final FrameWritingSink sink;
    public PipeSource source;

    /**
     * writer is the owner's own writer object, so this stream's frames go through the connection's
     * writer; outFinished is handed to the sink.
     */
    protected StreamState(int id, MuxConnection owner, boolean outFinished) {
        this.id = id;
        this.owner = owner;
        this.writer = owner.writer;
        this.sink = new FrameWritingSink(this, outFinished);
    }

    // Throws when nothing more may be written: the sink is closed or finished, or the stream failed.
    public final void checkWritable() {
        // The checks run in the order closed, finished, failed, so a closed sink reports stream
        // closed even after the stream was reset.
        IOException failure = null;
        if (sink.closed) {
            failure = new IOException("stream closed");
        } else if (sink.finished) {
            failure = new IOException("stream finished");
        } else if (errorCode != 0) {
            // A stored exception is preferred over one built from the error code.
            failure = errorException != null ? errorException : new ResetException(errorCode);
        }
        if (failure != null) {
            throw Errors.rethrow(failure);
        }
    }

    // A source closed before the peer finished, with the sink done too, cancels the stream (error
    // 8, CANCEL) and wakes whoever waits on it.
    public final synchronized void cancelIfNeeded() {
        // Both halves must be done: while the sink is still open the stream is left alone, and so
        // it is when the peer finished before the source closed.
        if (!source.finished && source.closed && (sink.finished || sink.closed)) {
            cancel();
        }
    }

    // Cancels the stream (error 8, CANCEL) unless it failed already, and wakes whoever waits on it.
    public final synchronized void cancel() {
        // notifyAll needs the monitor, which synchronized provides; threads waiting on this stream
        // wake and can see the new code.
        if (errorCode == 0) {
            errorCode = 8;
            notifyAll();
        }
    }

    public final void closeIfDone() {
        cancelIfNeeded();
    }
}
