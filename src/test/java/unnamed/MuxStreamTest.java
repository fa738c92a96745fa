/*
 * Tests MuxStream, a flow-controlled stream with id 3 whose frames go through FrameWriter into a
 * byte array, which frames() decodes into a short text form. The tests cover splitting and
 * buffering writes, waiting on the write window, read and write deadlines, window updates sent
 * back from the source, waking blocked readers, and when a reset code is reported. Blocking cases
 * start a thread, wait until it is WAITING, and then change stream state while holding the
 * stream's monitor and calling notifyAll, the same monitor the stream waits on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import org.junit.Test;

public class MuxStreamTest {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Stream id 3 with both boolean flags false. Every frame it writes ends up in out.
     */
    final MuxStream stream = new MuxStream(3, new MuxConnection(new FrameWriter(out)), false, false);

    static DataBuffer bytes(int n) {
        DataBuffer b = new DataBuffer();
        // DataBuffer holding n zero bytes.
        b.write(new byte[n], 0, n);
        return b;
    }

    // The frames written so far: d<id>:<length> for DATA (! when it ends the stream), w<id>=<increment>.
    String frames() {
        ByteBuffer b = ByteBuffer.wrap(out.toByteArray());
        StringBuilder s = new StringBuilder();
        while (b.hasRemaining()) {
            // Each frame has a 9-byte header: a 24-bit length read as a short and a byte, then
            // type, flags and a 4-byte id. For example, bytes 00 40 00 give (0x0040 << 8) | 0 =
            // 16384.
            int len = (b.getShort() & 0xffff) << 8 | b.get() & 0xff, type = b.get(), flags = b.get(), id = b.getInt();
            if (type == 0) {
                s.append(" d").append(id).append(':').append(len).append(flags == 1 ? "!" : "");
                // Skips the data payload. Any frame that is not type 0 is read as a 4-byte window
                // increment.
                b.position(b.position() + len);
            } else {
                s.append(" w").append(id).append('=').append(b.getInt());
            }
        }
        return s.toString().trim();
    }

    void receive(int n) {
        // Writes into the receive buffer under the stream monitor and wakes any reader waiting on
        // it.
        synchronized (stream) {
            stream.source.receiveBuffer.write(bytes(n), n);
            stream.notifyAll();
        }
    }

    static Thread blocked(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        while (t.isAlive() && t.getState() != Thread.State.WAITING) Thread.sleep(1);
        return t;
    }

    @Test
    public void sinkSendsBatchesWhileWritingTheRestOnFlushAndAFlaggedFrameOnClose() {
        stream.sink.write(bytes(20000), 20000);
        stream.sink.write(bytes(100), 100);
        // Of the 20100 bytes, a 16384 frame and a 3616 frame go out, and the last 100 bytes stay
        // buffered (20100 - 16384 - 3616 = 100).
        assertEquals("d3:16384 d3:3616", frames());
        stream.sink.flush();
        stream.sink.close();
        // flush sends the buffered 100 bytes, and close adds an empty DATA frame with flag 1.
        assertEquals("d3:16384 d3:3616 d3:100 d3:0!", frames());
    }

    @Test
    public void writerBlockedOnUsedUpWindowContinuesWhenTheLimitGrows() throws Exception {
        // A window of 10 lets only 10 bytes out before the writer waits.
        stream.writeLimit = 10;
        Thread writer = blocked(() -> stream.sink.write(bytes(20000), 20000));
        assertEquals("d3:10", frames());
        synchronized (stream) {
            stream.writeLimit = 65535;
            stream.notifyAll();
        }
        writer.join();
        // Once the limit is raised, the remaining 19990 bytes go out as 16384 + 3606.
        assertEquals("d3:10 d3:16384 d3:3606", frames());
    }

    @Test
    public void blockedReadAndWriteEndAtTheirDeadlines() throws Exception {
        Object[] got = new Object[2];
        // With a 200 ms read deadline and no data, the blocked read throws
        // InterruptedIOException("timeout").
        stream.readTimeout.timeoutNanos = 200_000_000L;
        Thread reader = blocked(() -> {
            try {
                stream.source.read(new DataBuffer(), 100);
            } catch (Exception e) {
                got[0] = e;
            }
        });
        reader.join(10_000);
        assertEquals("java.io.InterruptedIOException: timeout", String.valueOf(got[0]));

        // Stream 5 shares the same output. With a zero window and a 100 ms write deadline, its
        // write ends with ResetException code 8.
        MuxStream other = new MuxStream(5, new MuxConnection(new FrameWriter(out)), false, false);
        other.writeLimit = 0;
        other.writeTimeout.timeoutNanos = 100_000_000L;
        Thread writer = blocked(() -> {
            try {
                other.sink.write(bytes(20000), 20000);
            } catch (Exception e) {
                got[1] = e;
            }
        });
        writer.join(10_000);
        assertEquals(8, ((ResetException) got[1]).errorCode);
    }

    @Test
    public void sourceAcknowledgesHalfTheWindowAndReportsDiscardedBytes() {
        receive(40000);
        DataBuffer sink = new DataBuffer();
        // Reading 30000 of the 40000 buffered bytes sends no window update yet.
        assertEquals(30000, stream.source.read(sink, 30000));
        assertEquals("", frames());
        // A read asks for at most 50000 bytes but returns only the 10000 left.
        assertEquals(10000, stream.source.read(sink, 50000));
        receive(40000);
        stream.source.close();
        // Expects an update of 40000 for stream 3 after all 40000 bytes were read, and an update
        // of 40000 on id 0 when close throws away the second, unread 40000.
        assertEquals("w3=40000 w0=40000", frames());
    }

    @Test
    public void readerBlockedOnEmptyBufferWakesOnDataAndOnClose() throws Exception {
        long[] got = new long[1];
        Thread reader = blocked(() -> got[0] = stream.source.read(new DataBuffer(), 100));
        receive(7);
        reader.join();
        assertEquals(7, got[0]);
        reader = blocked(() -> {
            try {
                stream.source.read(new DataBuffer(), 100);
            } catch (Exception e) {
                // -2 marks an IOException with the message "stream closed". Any other exception
                // records 0.
                got[0] = e instanceof IOException && e.getMessage().equals("stream closed") ? -2 : 0;
            }
        });
        stream.source.close();
        reader.join();
        assertEquals(-2, got[0]);
    }

    @Test
    public void errorCodeIsReportedOnlyAfterBufferedBytesAreRead() {
        receive(5);
        // The code is set while 5 bytes are still buffered. Those bytes are returned first, and
        // only the next read throws ResetException with code 2.
        stream.errorCode = 2;
        assertEquals(5, stream.source.read(new DataBuffer(), 100));
        try {
            stream.source.read(new DataBuffer(), 100);
            fail();
        } catch (Exception e) {
            assertEquals(2, ((ResetException) e).errorCode);
        }
    }
}
