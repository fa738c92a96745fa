/*
 * Padding value with all four sides at zero; every instance equals every other, hashes the same,
 * and prints each side through DpText.format.
 */
package unnamed;

/** Padding values that are zero on every side. */
public final class ZeroPaddingValues {

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ZeroPaddingValues)) return false;
        // Each comparison is between constants, so any two instances compare equal.
        if (Float.compare(0.0f, 0.0f) == 0 && Float.compare(0.0f, 0.0f) == 0 && Float.compare(0.0f, 0.0f) == 0
                && Float.compare(0.0f, 0.0f) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Every input is a constant zero, so each instance gets the same hash.
        int floatToIntBits = Float.floatToIntBits(0.0f) * 31;
        return HashCodes.combine(0.0f, HashCodes.combine(0.0f, floatToIntBits, 31), 31)
                + Float.floatToIntBits(0.0f);
    }

    @Override
    public final String toString() {
        return "PaddingValues(start=" + DpText.format(0.0f) + ", top=" + DpText.format(0.0f)
                + ", end=" + DpText.format(0.0f) + ", bottom=" + DpText.format(0.0f)
                + ")";
    }
}
