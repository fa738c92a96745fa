/*
 * An immutable wrapper: value is final and is set only by the constructor.
 */
package unnamed;

/** A slot holding a remembered value. */
public final class RememberedValue {
    public final Object value;

    public RememberedValue(Object value) {
        this.value = value;
    }
}
