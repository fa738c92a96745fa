/*
 * Pairs a list of descriptions with a mutable store slot that stays null until assigned.
 */
package unnamed;

import java.util.List;

// One scheduled event with its descriptions; store holds the entry store a cache session files its
// results in.
public final class ItemList {
    public final List descriptions;
    public Object store;

    public ItemList(List descriptions) {
        this.descriptions = descriptions;
    }
}
