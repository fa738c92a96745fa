/*
 * Static helpers for packed per-slot change flags.
 */
package unnamed;

/**
 * Changed flags: bit 0 forces, then three bits per parameter slot, 0b01 for a value that is the
 * same as before and 0b10 for one that differs.
 */
public final class ChangedFlags {
  public static final int SAME_BITS = 0b001_001_001_001_001_001_001_001_001_001_0;
  public static final int DIFFERENT_BITS = SAME_BITS << 1;

  public static int encode(int bits, int slot) {
    // Slots wrap every 10: slot 12 shifts by 7, so encode(0b10, 12) is 256.
    return bits << (slot % 10 * 3 + 1);
  }

  // A restart passes the same arguments again, so slots marked different become same.
  public static int update(int flags) {
    // E.g. 0b100, with slot 0 different, becomes 0b010, same; bit 0 and same bits are kept.
    return (flags & ~DIFFERENT_BITS) | ((flags & DIFFERENT_BITS) >>> 1);
  }
}
