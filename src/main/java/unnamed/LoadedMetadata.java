/*
 * Immutably carries whatever a loader produced, untyped.
 */
package unnamed;

// What a loader loaded.
public final class LoadedMetadata {
    public final Object value;

    public LoadedMetadata(Object value) {
        this.value = value;
    }
}
