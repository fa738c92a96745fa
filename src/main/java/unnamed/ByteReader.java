/*
 * Sequential big-endian cursor: reset swaps in new data and rewinds to 0, and every read advances
 * position by its width.
 */
package unnamed;

// Reads big-endian unsigned values from a byte array, from the start (the limit is not checked).
public final class ByteReader {
    public byte[] data = new byte[0];
    public int position;

    public final void reset(int limit, byte[] data) {
        this.data = data;
        this.position = 0;
    }

    public final void skipBytes(int count) {
        position += count;
    }

    public final int readUnsignedByte() {
        // Masking maps the signed byte to 0..255.
        return data[position++] & 0xFF;
    }

    public final int readUnsignedShort() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public final long readUnsignedInt() {
        // Widening before the shift keeps large values positive: FF FF FF FF gives 4294967295.
        return (long) readUnsignedShort() << 16 | readUnsignedShort();
    }

    public final void readBytes(byte[] target, int offset, int count) {
        System.arraycopy(data, position, target, offset, count);
        position += count;
    }
}
