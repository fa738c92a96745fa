/*
 * A single-method callback, so a lambda can stand in for it.
 */
package unnamed;

// Called with what changed.
public interface Observer {
    void onChanged(Object value);
}
