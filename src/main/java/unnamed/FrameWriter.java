/*
 * Frames outgoing bytes for a multiplexed connection. Each frame is a nine-byte header (24-bit
 * length, type, flags, 31-bit stream id) followed by its payload. Every public method is
 * synchronized on the writer, so concurrent calls do not interleave their bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

// Writes HTTP/2 DATA and WINDOW_UPDATE frames to a stream; DATA longer than the default maximum
// frame size goes out as several frames, only the last one flagged as ending the stream.
public final class FrameWriter {
    public static final int MAX_FRAME_SIZE = 16384;
    public final OutputStream out;

    public FrameWriter(OutputStream out) {
        this.out = out;
    }

    // I/O errors reach the caller unchanged, though undeclared.
    public final synchronized void writeData(int id, boolean finished, DataBuffer buffer, long count) {
        try {
            do {
                // Example: count 40000 gives frames of 16384, 16384 and 7232 bytes, and only the
                // third can carry flag 1. If count is 0, the do-while still sends one empty frame,
                // which can end the stream.
                int length = (int) Math.min(count, MAX_FRAME_SIZE);
                count -= length;
                header(length, 0, finished && count == 0L ? 1 : 0, id);
                if (length > 0) {
                    buffer.readTo(out, length);
                }
            } while (count > 0L);
        } catch (IOException e) {
            throw Errors.rethrow(e);
        }
    }

    public final synchronized void windowUpdate(int id, long increment) {
        try {
            // Type 8 with a four-byte payload. The long increment is cast to int, so only its low
            // 32 bits are written.
            header(4, 8, 0, id);
            writeInt((int) increment);
        } catch (IOException e) {
            throw Errors.rethrow(e);
        }
    }

    public final synchronized void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            throw Errors.rethrow(e);
        }
    }

    private void header(int length, int type, int flags, int id) throws IOException {
        // OutputStream.write keeps only the low 8 bits of its int, so these three calls emit the
        // length as 24 bits, big-endian.
        out.write(length >>> 16);
        out.write(length >>> 8);
        out.write(length);
        out.write(type);
        out.write(flags);
        // Clears the top bit, which the frame format reserves, leaving a 31-bit stream id.
        writeInt(id & 0x7fffffff);
    }

    private void writeInt(int value) throws IOException {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
