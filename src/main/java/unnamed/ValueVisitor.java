/*
 * createReader gives the reader for an array's elements, and wrapWith the visitor for a nested
 * element, both under the given name. ValueCollector stores each callback's value under that name.
 */
package unnamed;

// Visits the named values of one element: plain values, class literals, enum entries, arrays and
// nested elements; initialize ends the element.
public interface ValueVisitor {
    void initialize();

    ValueReader createReader(ValueName name);

    void onOpen(ValueName name, Object value);

    void onCacheHit(ValueName name, LiteralValue literal);

    void onTransfer(ValueName name, ClassRef classRef, ValueName entryName);

    ValueVisitor wrapWith(ClassRef classRef, ValueName name);
}
