/*
 * A Typed that also exposes a Class through getType.
 */
package unnamed;

public interface ClassProvider extends Typed {
    Class getType();
}
