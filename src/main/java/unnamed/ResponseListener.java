/*
 * Marker interface that adds no members beyond those of BaseListener.
 */
package unnamed;

public interface ResponseListener extends BaseListener {
}
