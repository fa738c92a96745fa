/*
 * Inherits build from InsetsBuilder20 unchanged; it only passes the source on.
 */
package unnamed;

// Builds a copy of the given insets on API 29, as InsetsBuilder20 does.
public class InsetsBuilder29 extends InsetsBuilder20 {
    public InsetsBuilder29(WindowInsetsCompat source) {
        super(source);
    }
}
