/*
 * Sends and receives length-prefixed UTF-8 text frames over a socket and reports them to the
 * SessionModule listener as events. Writes go through a single-thread executor, so frames are
 * written one at a time, and pendingBytes tracks queued bytes for backpressure. readLoop blocks on
 * the socket and emits onFrame for each frame. close runs its teardown only once: it removes the
 * session by socketId, closes the socket, shuts down the writer and emits onSocketClosed. sendText
 * returns false until socket is set and open is true.
 */
package unnamed;

import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Exchanges text frames, each prefixed with a 4-byte big-endian length, over a socket. */
public final class FramedSocket {
  public final SessionModule listener;
  public final String socketId;
  public final boolean binaryFrames;

  /**
   * Set by close; its compareAndSet lets only the first call do the teardown.
   */
  public final AtomicBoolean closing = new AtomicBoolean(false);
  public final ExecutorService writer =
      Executors.newSingleThreadExecutor(new CountingThreadFactory("zgf-together-write", new AtomicInteger()));
  /**
   * Bytes reserved for writes; each enqueue adds its count, and a rejected or over-limit enqueue
   * subtracts it again.
   */
  public final AtomicLong pendingBytes = new AtomicLong(0L);

  private static final int MAX_FRAME_BYTES = 1 << 20;
  // Room for one largest frame with its header.
  private static final int MAX_PENDING_BYTES = MAX_FRAME_BYTES + 4;

  public volatile boolean open;

  public volatile Socket socket;

  public FramedSocket(SessionModule listener, String socketId, boolean binaryFrames) {
    this.listener = listener;
    this.socketId = socketId;
    this.binaryFrames = binaryFrames;
  }

  /**
   * Example: a 5-byte payload gets the header bytes 0, 0, 0, 5 followed by the payload, 9 bytes in
   * total.
   */
  public static byte[] withLengthHeader(byte[] payload) {
    byte[] framed = new byte[payload.length + 4];
    int length = payload.length;
    framed[0] = (byte) (length >>> 24);

    framed[1] = (byte) (length >>> 16);

    framed[2] = (byte) (length >>> 8);

    framed[3] = (byte) length;

    System.arraycopy(payload, 0, framed, 4, payload.length);
    return framed;
  }

  public final void close(String reason) {
    if (!closing.compareAndSet(false, true)) return;
    open = false;
    listener.sessions.remove(socketId);
    SocketUtils.closeQuietly(socket);
    writer.shutdown();

    listener.sendEvent(
        "onSocketClosed",
        MapsKt.mapOf(
            new Pair[] {
              new Pair<String, Object>("socketId", socketId),
              new Pair<String, Object>("reason", reason)
            }));
  }

  /**
   * Sends one frame body. Returns false (and queues nothing) when the socket is closing or not
   * open, the body is empty or larger than [MAX_FRAME_BYTES], or the write backlog is too large.
   */
  public final boolean sendText(String body) {
    if (closing.get() || !open) return false;
    byte[] payload = body.getBytes(StandardCharsets.UTF_8);
    int length = payload.length;
    // The reserved count adds 4 bytes for the length header to the payload length.
    return length != 0 && length <= MAX_FRAME_BYTES && enqueue((long) length + 4, new BoundThunk(this, payload,
      11)
        );
  }

  /**
   * Backpressure guard: a peer that stops reading must not pin memory, so the socket is closed once
   * more than [MAX_PENDING_BYTES] wait to be written.
   */
  public final boolean enqueue(long bytes, final Thunk write) {
    final Socket target = socket;
    if (target == null) return false;
    // Reserve first, then check. If the total passes the limit, the reservation is undone before
    // closing, so pendingBytes keeps no bytes that were never queued.
    if (pendingBytes.addAndGet(bytes) > MAX_PENDING_BYTES) {
      pendingBytes.addAndGet(-bytes);
      close("The other device does not read fast enough.");
      return false;
    }
    try {
      writer.execute(new DispatchRunnable(target, write, this, bytes, 1));
      return true;
    } catch (RejectedExecutionException alreadyClosed) {
      pendingBytes.addAndGet(-bytes);
      return false;
    }
  }

  public final void readLoop(Socket target) {
    byte[] header = new byte[4];
    try {
      DataInputStream in =
          new DataInputStream(new BufferedInputStream(target.getInputStream(), 1 << 16));
      while (!closing.get()) {
        in.readFully(header);
        // Example: the header bytes 0, 0, 1, 0 give length 256. Masking with 255L stops bytes
        // above 127 from sign-extending into a negative value.
        long length =
            (header[0] & 255L) << 24
                   | (header[1] & 255L) << 16
                   | (header[2] & 255L) << 8
                   |  (header[3] & 255L);
        // Zero-length frames are rejected here, matching sendText, which never queues an empty
        // body.
        if (length < 1 || length > MAX_FRAME_BYTES) {
          close("The frame length " + length + " is not correct.");
          return;
        }
        byte[] payload = new byte[(int) length];
        in.readFully(payload);
        // Receive time in milliseconds, with a fraction, taken from the monotonic clock since
        // boot.
        double receivedAt = SystemClock.elapsedRealtimeNanos() / 1_000_000.0;
        listener.sendEvent(
            "onFrame",
            MapsKt.mapOf(
                new Pair[] {
                  new Pair<String, Object>("socketId", socketId),
                  new Pair<String, Object>("text", new String(payload, StandardCharsets.UTF_8)),
                  new Pair<String, Object>("receivedAt", receivedAt)
                }));
      }
    } catch (EOFException e) {
      close("The other device closed the connection.");
    } catch (IOException e) {
      String message = e.getMessage();
      close(message != null ? message : "The connection failed.");
    }
  }
}
