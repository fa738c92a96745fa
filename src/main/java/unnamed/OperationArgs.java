/*
 * Gives a slot operation its integer arguments by position.
 */
package unnamed;

/** The arguments of a SlotOperation. */
public interface OperationArgs {
    int getInt(int i);
}
