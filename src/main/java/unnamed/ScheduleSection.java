/*
 * Holds its item list exactly as given; the constructor neither copies nor checks it.
 */
package unnamed;

import java.util.List;

// A schedule command (type 4): one ItemList per scheduled event.
public final class ScheduleSection implements Section {
    public final List items;

    public ScheduleSection(List items) {
        this.items = items;
    }
}
