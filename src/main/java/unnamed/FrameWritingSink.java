/*
 * Buffers bytes written to a stream and passes them to the stream's writer as data frames, each
 * limited by how far bytesWritten may still advance toward writeLimit. write() emits frames while
 * 16384 or more bytes are buffered, and flush() drains the rest without the end-of-stream flag.
 * close() drains with that flag set, or sends an empty final frame, then marks the sink closed,
 * flushes the writer and lets the stream cancel if needed. The StreamState monitor guards the
 * shared counters and the closed flag, and waiting for window space happens while holding it.
 */
package unnamed;

import java.io.InterruptedIOException;

public final class FrameWritingSink implements DataSink {
  public final DataBuffer buffer;
  public final StreamState connection;
  public boolean closed;
  public final boolean finished;

  public FrameWritingSink(StreamState connection, boolean finished) {
    this.connection = connection;
    this.finished = finished;
    this.buffer = new DataBuffer();
  }

  // writes as much buffered data as the stream's write limit allows as one frame
  public final void emitFrame(boolean endStream) {
    try {
      StreamState stream = this.connection;
      long toWrite;
      boolean outFinished;
      synchronized (stream) {
        stream.writeTimeout.enter();
        try {
          // stream.wait() releases the monitor until the stream is notified; the loop stops
          // waiting once there is room, the sink is finished or closed, or errorCode is non-zero.
          while (stream.bytesWritten >= stream.writeLimit && !finished && !closed) {
            int errorCode = stream.errorCode;
            if (errorCode != 0) {
              break;
            }
            try {
              stream.wait();
            } catch (InterruptedException e) {
              Thread.currentThread().interrupt();
              // Restores the thread's interrupt flag before reporting the interruption as an
              // InterruptedIOException.
              throw new InterruptedIOException();
            }
          }
        } finally {
          stream.writeTimeout.exit();
        }
        stream.checkWritable();
        // With writeLimit 65535, bytesWritten 65000 and 2000 bytes buffered, toWrite is 535.
        toWrite = Math.min(stream.writeLimit - stream.bytesWritten, this.buffer.size);
        stream.bytesWritten += toWrite;
        // The end-of-stream flag goes out only on a frame that takes the whole buffer; in the
        // example above 535 is less than 2000, so the flag stays off and a later frame carries it.
        outFinished = endStream && toWrite == this.buffer.size;
      }

      this.connection.writeTimeout.enter();
      try {
        StreamState current = this.connection;
        // Runs after the monitor is released, so other threads can lock the stream while the frame
        // is written.
        current.writer.writeData(current.id, outFinished, this.buffer, toWrite);
      } finally {
        this.connection.writeTimeout.exit();
      }
    } catch (Throwable t) {
      // Rethrows any checked exception unchanged, without declaring it.
      throw sneakyThrow(t);
    }
  }

  @Override
  public final void close() {
    StreamState stream = this.connection;
    boolean noError;
    synchronized (stream) {
      if (this.closed) {
        return;
      }
      noError = stream.errorCode == 0;
    }

    StreamState current = this.connection;
    // When the stream's sink is already finished, no closing frame is sent.
    if (!current.sink.finished) {
      if (this.buffer.size > 0L) {
        while (this.buffer.size > 0L) {
          this.emitFrame(true);
        }
      } else if (noError) {
        // With nothing buffered and no error, an empty frame carrying end-of-stream marks the end
        // of the data.
        current.writer.writeData(current.id, true, null, 0L);
      }
    }

    synchronized (this.connection) {
      // Set under the monitor so the wait loop in emitFrame sees it.
      this.closed = true;
    }

    this.connection.writer.flush();
    this.connection.cancelIfNeeded();
  }

  @Override
  public final void flush() {
    StreamState stream = this.connection;
    synchronized (stream) {
      stream.checkWritable();
    }

    while (this.buffer.size > 0L) {
      this.emitFrame(false);
      this.connection.writer.flush();
    }
  }

  @Override
  public final IoTimeout timeout() {
    return this.connection.writeTimeout;
  }

  @Override
  public final void write(DataBuffer source, long byteCount) {
    this.buffer.write(source, byteCount);

    // Writing 40000 bytes into an empty buffer emits frames until fewer than 16384 remain; each
    // frame can be smaller when the window is short.
    while (this.buffer.size >= 16384L) {
      this.emitFrame(false);
    }
  }

  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
