/*
 * Fields are fixed at construction, and subclasses implement execute, which receives the
 * arguments, applier, editor and tracker. Subclasses may also override how an int operand is
 * named.
 */
package unnamed;

/** An edit of a slot table, taking ints int arguments and objects object arguments. */
public abstract class SlotOperation {
    public final int ints;
    public final int objects;
    public final int id;

    public SlotOperation(int ints, int objects, int id) {
        this.ints = ints;
        this.objects = objects;
        this.id = id;
    }

    /**
     * By default, int operand 2 is named IntParameter(2).
     */
    public String getOperandName(int i) {
        return "IntParameter(" + i + ")";
    }

    public abstract void execute(OperationArgs args, NodeApplier applier, SlotEditor editor, RememberTracker tracker);
}
