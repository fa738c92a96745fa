/*
 * Adds no overrides, so build still comes from InsetsBuilder20.
 */
package unnamed;

// Builds a copy of the given insets on API 35, as InsetsBuilder29 does.
public class InsetsBuilder35 extends InsetsBuilder29 {
    public InsetsBuilder35(WindowInsetsCompat source) {
        super(source);
    }
}
