/*
 * Adds no overrides, so build still comes from InsetsBuilder20.
 */
package unnamed;

// Builds a copy of the given insets on API 34, as InsetsBuilder29 does.
public class InsetsBuilder34 extends InsetsBuilder29 {
    public InsetsBuilder34(WindowInsetsCompat source) {
        super(source);
    }
}
