/*
 * One instance per peer: each chunk's payload, minus the index byte, is appended to buffer, and
 * the last chunk decodes everything collected as UTF-8.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reassembles the chunks BlePeerManager.splitIntoChunks makes: each starts with its index byte, and
 * bit 0x80 marks the last one. The index wraps at 128, so the buffer is emptied only after a
 * complete text.
 */
public final class ChunkDecoder {
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public final String decode(byte[] chunk) {
        // Null or empty chunks return null and leave the buffer untouched.
        if (chunk == null || chunk.length == 0) return null;
        buffer.write(chunk, 1, chunk.length - 1);
        if ((chunk[0] & 0x80) == 0) return null;
        String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        buffer.reset();
        return text;
    }
}
