package unnamed;

import java.util.ArrayList;

// A list of TrackEntry.
public final class Entries extends ArrayList {
}
