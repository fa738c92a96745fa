package unnamed;

import java.util.HashMap;

// Source key to the Uri to use for it.
public final class ParamMap extends HashMap {
}
