package unnamed;

public final class ArrayIterators {

    public static ElementIterator iterate(Object[] array) {
        return new ElementIterator(array);
    }
}
