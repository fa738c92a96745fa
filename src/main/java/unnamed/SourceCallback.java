/*
 * Stores the owner as a plain Object, fixed at construction, with no behavior of its own.
 */
package unnamed;

// The callback a track source owner hands out; owner is its SourceHolder.
public final class SourceCallback {
    public final Object owner;

    public SourceCallback(Object owner) {
        this.owner = owner;
    }
}
