/*
 * Holds one Adapter, fixed at construction, in the public delegate field.
 */
package unnamed;

public final class AdapterHolder {
    public final Adapter delegate;

    public AdapterHolder(Adapter delegate) {
        this.delegate = delegate;
    }
}
