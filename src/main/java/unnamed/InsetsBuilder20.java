/*
 * build returns a new WindowInsetsCompat around a new platform WindowInsets made from the source's
 * inner instance.
 */
package unnamed;

import android.view.WindowInsets;

// Builds a copy of the given insets with WindowInsets' copy constructor (API 20).
public class InsetsBuilder20 {
    public final WindowInsetsCompat source;

    public InsetsBuilder20(WindowInsetsCompat source) {
        this.source = source;
    }

    public WindowInsetsCompat build() {
        return new WindowInsetsCompat(new WindowInsets(source.insets.windowInsets));
    }
}
