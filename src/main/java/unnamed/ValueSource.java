/*
 * get takes no arguments and returns an untyped Object.
 */
package unnamed;

// Something that hands out one value on request.
public interface ValueSource {
    Object get();
}
