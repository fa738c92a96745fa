/*
 * Adds no overrides, so build still comes from InsetsBuilder20.
 */
package unnamed;

// Builds a copy of the given insets on API 36, as InsetsBuilder29 does.
public class InsetsBuilder36 extends InsetsBuilder29 {
    public InsetsBuilder36(WindowInsetsCompat source) {
        super(source);
    }
}
