/*
 * An empty CallbackType implementation with no fields or methods of its own.
 */
package unnamed;

public final class NoopCallback implements CallbackType {}
