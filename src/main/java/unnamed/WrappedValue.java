/*
 * Keeps one ElementValue, set once by the constructor.
 */
package unnamed;

// A nested element held as the value of its enclosing element.
public final class WrappedValue {
    public final ElementValue element;

    public WrappedValue(ElementValue element) {
        this.element = element;
    }
}
