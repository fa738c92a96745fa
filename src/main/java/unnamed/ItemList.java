package unnamed;

import java.util.List;

// One scheduled event with its descriptions.
public final class ItemList {
    public final List descriptions;

    public ItemList(List descriptions) {
        this.descriptions = descriptions;
    }
}
