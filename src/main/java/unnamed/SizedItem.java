/*
 * An immutable triple: an int size, a float value and a Thunk content, all fixed at construction.
 */
package unnamed;

/** An item of a size, a second value and content. */
public final class SizedItem {
    public final int size;
    public final float value;
    public final Thunk content;

    public SizedItem(int size, float value, Thunk content) {
        this.size = size;
        this.value = value;
        this.content = content;
    }
}
