/*
 * Adapts a platform WindowInsets to this code's Insets type; getInsets copies the four sides of
 * the platform Insets into a new object.
 */
package unnamed;

import android.view.WindowInsets;

// Reads a WindowInsets' insets by type (API 30 and later); the type bits are the platform's
// WindowInsets.Type bits.
public final class InsetsCompat {
    public final WindowInsets windowInsets;

    public InsetsCompat(WindowInsets windowInsets) {
        this.windowInsets = windowInsets;
    }

    // The insets of all the types in typeMask together.
    public final Insets getInsets(int typeMask) {
        android.graphics.Insets insets = windowInsets.getInsets(typeMask);
        return Insets.of(insets.left, insets.top, insets.right, insets.bottom);
    }
}
