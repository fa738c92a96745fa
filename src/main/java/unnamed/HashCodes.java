/*
 * One step of a rolling float hash; floatToIntBits maps every NaN to one pattern, so all NaNs hash
 * alike.
 */
package unnamed;

/** Hash code steps. */
public final class HashCodes {
    // Adds the float's bits to hash, then multiplies by multiplier.
    public static int combine(float value, int hash, int multiplier) {
        return (hash + Float.floatToIntBits(value)) * multiplier;
    }
}
