/*
 * A factory with no arguments; the result type is left as Object.
 */
package unnamed;

// Makes a new instance on each call.
public interface InstanceFactory {
    Object create();
}
