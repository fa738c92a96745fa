package unnamed;

import java.util.List;

// A schedule command (type 4): one ItemList per scheduled event.
public final class ListSection2 implements Section {
    public final List items;

    public ListSection2(List items) {
        this.items = items;
    }
}
