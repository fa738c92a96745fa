/*
 * Builds one element's map from name to value. Each visitor callback stores its value under the
 * given name, and a later call with the same name replaces the earlier value. initialize adds an
 * ElementValue holding the map to results.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

// Collects an element's values by name; when the element ends it is added to results.
public final class ValueCollector implements ValueVisitor {
    public final ClassRef classRef;
    public final List<Object> results;
    public final HashMap<ValueName, Object> values = new HashMap<>();

    public ValueCollector(ClassRef classRef, List<Object> results) {
        this.classRef = classRef;
        this.results = results;
    }

    @Override
    public final void initialize() {
        results.add(new ElementValue(classRef, values));
    }

    @Override
    public final ValueReader createReader(ValueName name) {
        ValueReader reader = new ValueReader();
        // The reader's list is stored now, while still empty, so whatever the reader collects
        // later shows up under this name.
        values.put(name, reader.values);
        return reader;
    }

    @Override
    public final void onOpen(ValueName name, Object value) {
        values.put(name, value);
    }

    @Override
    public final void onCacheHit(ValueName name, LiteralValue literal) {
        values.put(name, literal);
    }

    @Override
    public final void onTransfer(ValueName name, ClassRef classRef, ValueName entryName) {
        // An entry is kept as a Pair of its class and entry name rather than as a resolved value.
        values.put(name, new Pair<>(classRef, entryName));
    }

    // A nested element is collected on its own and filed here under its name when it ends.
    @Override
    public final ValueVisitor wrapWith(ClassRef classRef, ValueName name) {
        ArrayList<Object> nested = new ArrayList<>();
        ValueCollector collector = new ValueCollector(classRef, nested);
        ExpoVideoCacheManager visitor = new ExpoVideoCacheManager();
        // The wrapper gets the nested collector twice, as context and as database, this collector
        // as preferences, the name as evictor, and the nested results list as cache.
        visitor.context = collector;
        visitor.database = collector;
        visitor.preferences = this;
        visitor.evictor = name;
        visitor.cache = nested;
        return visitor;
    }
}
