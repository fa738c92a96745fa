/*
 * key is fixed at construction; what is mutable and stays 0 until set.
 */
package unnamed;

// One scheduled callback: the key it was scheduled under, and its message code.
public final class Token {
    public final Key key;
    public int what;

    public Token(Key key) {
        this.key = key;
    }
}
