/*
 * Adds no overrides, so build still comes from InsetsBuilder20.
 */
package unnamed;

// Builds a copy of the given insets on API 31, as InsetsBuilder29 does.
public class InsetsBuilder31 extends InsetsBuilder29 {
    public InsetsBuilder31(WindowInsetsCompat source) {
        super(source);
    }
}
