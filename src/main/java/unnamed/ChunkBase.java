/*
 * Abstract base offering the static fourCc packer.
 */
package unnamed;

/** Base of chunk constants. */
public abstract class ChunkBase {

  /** The four characters of code packed into one int, the first in the high byte. */
  public static int fourCc(String code) {
    // E.g. fourCc("ftyp") is 0x66747970.
    return code.charAt(0) << 24 | code.charAt(1) << 16 | code.charAt(2) << 8 | code.charAt(3);
  }
}
