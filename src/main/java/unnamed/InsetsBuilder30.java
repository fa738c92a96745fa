/*
 * Adds no overrides, so build still comes from InsetsBuilder20.
 */
package unnamed;

// Builds a copy of the given insets on API 30, as InsetsBuilder29 does.
public class InsetsBuilder30 extends InsetsBuilder29 {
    public InsetsBuilder30(WindowInsetsCompat source) {
        super(source);
    }
}
