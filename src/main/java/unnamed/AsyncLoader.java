/*
 * A single call hands over the LoaderCallback that receives the result.
 */
package unnamed;

// Something that loads in the background and reports the outcome to the callback.
public interface AsyncLoader {
    void initialize(LoaderCallback callback);
}
