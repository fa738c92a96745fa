/*
 * Synchronized LIFO stack: acquire takes the most recently released buffer first.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

// Temp-storage buffers for decoding, kept for reuse; acquire gives null when none is free.
public final class BufferPool {
    private final ArrayDeque<ByteBuffer> free = new ArrayDeque<>();

    public final synchronized ByteBuffer acquire() {
        return free.poll();
    }

    public final synchronized void release(ByteBuffer buffer) {
        // The buffer is stored as it is; its position and contents are not reset.
        free.push(buffer);
    }
}
