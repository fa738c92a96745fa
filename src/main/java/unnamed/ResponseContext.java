/*
 * Holds a key together with the Callbacks to tell about it. dispatch takes that key plus a boolean
 * flag whose meaning is left to implementors.
 */
package unnamed;

// A response's key and the callbacks told about it.
public final class ResponseContext {
    public final Callbacks callbacks;
    public final Object key;

    public ResponseContext(Callbacks callbacks, Object key) {
        this.callbacks = callbacks;
        this.key = key;
    }

    public interface Callbacks {
        void dispatch(Object key, boolean flag);
    }
}
