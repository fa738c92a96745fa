/*
 * Wraps a WindowInsets in an InsetsCompat and bases equality and hashing on the
 * insets.windowInsets it exposes, so equal wrappers hash alike.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

// A view's window insets; two are equal when their WindowInsets are.
public final class WindowInsetsCompat {
    public final InsetsCompat insets;

    public WindowInsetsCompat(WindowInsets windowInsets) {
        this.insets = new InsetsCompat(windowInsets);
    }

    /**
     * The view is not used; the result depends only on the insets.
     */
    public static WindowInsetsCompat wrap(View view, WindowInsets windowInsets) {
        return new WindowInsetsCompat(windowInsets);
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals makes two wrappers whose windowInsets are both null equal.
        return o instanceof WindowInsetsCompat && Objects.equals(insets.windowInsets, ((WindowInsetsCompat) o).insets.windowInsets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(insets.windowInsets);
    }
}
