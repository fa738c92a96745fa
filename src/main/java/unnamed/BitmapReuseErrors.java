/*
 * One static helper that passes a fixed message to PoolErrors.fail.
 */
package unnamed;

// Reports a decode that did not write into the pooled bitmap.
public final class BitmapReuseErrors {
    public static void fail() {
        PoolErrors.fail("The decoder did not decode into the pooled bitmap");
    }
}
