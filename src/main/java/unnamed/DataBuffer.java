/*
 * Unread bytes sit in data from head for size bytes; writes append after them, while reads and
 * skips advance head, and moving bytes between buffers copies them into the sink and then skips
 * them in the source.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

// An in-memory queue of bytes: written at the end, read from the front.
public final class DataBuffer {
    public long size;
    public byte[] data = new byte[0];
    public int head;

    public final void write(byte[] bytes, int offset, int count) {
        int end = head + (int) size;
        // When the bytes won't fit after the tail, a larger array is made and the unread bytes are
        // compacted to index 0; e.g. length 8, head 5, size 3, count 4 gives length max(7, 16) =
        // 16 and end 3.
        if (end + count > data.length) {
            byte[] grown = new byte[Math.max((int) size + count, data.length * 2)];
            System.arraycopy(data, head, grown, 0, (int) size);
            data = grown;
            head = 0;
            end = (int) size;
        }
        System.arraycopy(bytes, offset, data, end, count);
        size += count;
    }

    // Moves byteCount bytes from the front of source to the end of this buffer.
    public final void write(DataBuffer source, long byteCount) {
        source.require(byteCount);
        write(source.data, source.head, (int) byteCount);
        source.skip(byteCount);
    }

    // Moves at most byteCount bytes to sink; -1 when this buffer is empty.
    public final long read(DataBuffer sink, long byteCount) {
        if (size == 0L) {
            return -1L;
        }
        long count = Math.min(byteCount, size);
        sink.write(this, count);
        return count;
    }

    public final void readTo(OutputStream out, long byteCount) throws IOException {
        require(byteCount);
        out.write(data, head, (int) byteCount);
        skip(byteCount);
    }

    public final void clear() {
        skip(size);
    }

    private void require(long byteCount) {
        if (byteCount < 0L || byteCount > size) {
            throw new IndexOutOfBoundsException("size=" + size + " byteCount=" + byteCount);
        }
    }

    private void skip(long byteCount) {
        head += (int) byteCount;
        size -= byteCount;
        // Resets head once the buffer is empty, so later writes start at index 0 instead of
        // forcing a grow.
        if (size == 0L) {
            head = 0;
        }
    }
}
