/*
 * Sequential bit cursor: reset swaps in new data and rewinds to bit 0, and every read or skip
 * moves bitPosition forward.
 */
package unnamed;

// Reads big-endian bit fields from a byte array, from the start (the limit is not checked).
public final class BitReader {
    public byte[] data = new byte[0];
    public int bitPosition;

    public final void reset(int limit, byte[] data) {
        this.data = data;
        this.bitPosition = 0;
    }

    public final void skipBits(int count) {
        bitPosition += count;
    }

    // Reads up to 32 bits; 32 bits with the top one set come back negative.
    public final int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bitPosition++) {
            // Each pass appends bit 7 - pos % 8 of byte pos / 8; byte 0xA0 read with count 3
            // yields 0b101 = 5.
            value = value << 1 | data[bitPosition >> 3] >> (7 - (bitPosition & 7)) & 1;
        }
        return value;
    }
}
