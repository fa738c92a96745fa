/*
 * Appends .dp to the float's text form, e.g. 4f gives "4.0.dp".
 */
package unnamed;

/** Text forms of dp values. */
public final class DpText {
    public static String format(float value) {
        return value + ".dp";
    }
}
