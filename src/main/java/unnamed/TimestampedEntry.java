/*
 * The three fields are fixed at construction. read is a static decoder that always consumes the
 * flag byte, and reads more only when the flag is set.
 */
package unnamed;

// A time signal (kind 1: its 33-bit time as read and on the timeline) or a private command (kind 0:
// its identifier and the section's raw time adjustment).
public final class TimestampedEntry implements Section {
    public final long timestamp;
    public final long adjusted;
    public final int kind;

    public TimestampedEntry(long timestamp, long adjusted, int kind) {
        this.timestamp = timestamp;
        this.adjusted = adjusted;
        this.kind = kind;
    }

    // Reads a splice time: with its flag set, a 33-bit 90 kHz time plus adjustment, wrapped to 33
    // bits; else one byte and no time (TimestampTracker.UNSET).
    public static long read(long adjustment, ByteReader reader) {
        int first = reader.readUnsignedByte();
        if ((first & 0x80) == 0) {
            return TimestampTracker.UNSET;
        }
        // Bit 0 of the first byte becomes bit 32 of the time. Example: a first byte of 0x81 and
        // then 0xFFFFFFFF, with adjustment 1, give 0x200000000, which the mask wraps to 0.
        long time = (long) (first & 1) << 32 | reader.readUnsignedInt();
        return (time + adjustment) & 0x1FFFFFFFFL;
    }
}
