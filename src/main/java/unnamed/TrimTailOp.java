/*
 * A slot-table operation with one operand, named "count", that removes the last count slots of the
 * current group. Before removing them it reports each remembered value to the tracker and releases
 * each releasable slot. It then removes the slots and moves the current slot back when it lay at
 * or after the group start. INSTANCE is a shared instance that callers can reuse.
 */
package unnamed;

public final class TrimTailOp extends SlotOperation {

    public static final TrimTailOp INSTANCE = new TrimTailOp(1, 0, 2);

    public TrimTailOp(int first, int second, int third) {
        super(first, second, third);
    }

    @Override
    public final String getOperandName(int i) {
        // Operand 0 is named "count"; every other index falls back to the base naming.
        if (i == 0) {
            return "count";
        }
        return super.getOperandName(i);
    }

    // Drops the last "count" slots of the current group after forgetting or releasing their values.
    @Override
    public final void execute(OperationArgs args, NodeApplier applier, SlotEditor ip, RememberTracker tracker) {
        int count = args.getInt(0);
        int size = ip.slotCount();
        int index = ip.groupAddress(ip.currentGroup);
        int firstSlot = ip.slotStart(index, ip.groups);
        int dataEnd = ip.slotEnd(ip.groupAddress(ip.currentGroup + 1), ip.groups);
        // Clamped to the group's first slot. With first slot 10, end 14 and count 6, the start
        // becomes max(10, 8) = 10, so slots 10 to 13 are visited.
        int startIndex = Math.max(firstSlot, dataEnd - count);
        for (int slot = startIndex; slot < dataEnd; slot++) {
            Object obj = ip.slots[ip.slotAddress(slot)];
            if (obj instanceof RememberedValue) {
                // The position is passed counted from the end of the table: with size 20 and slot
                // 13 it is 7.
                tracker.record(((RememberedValue) obj).value, size - slot, -1, -1);
            } else if (obj instanceof ReleasableSlot) {
                ((ReleasableSlot) obj).release();
            }
        }
        // This check runs after the visiting loop, which does nothing when count is zero or
        // negative.
        Checks.check(count > 0);
        int groupIndex = ip.currentGroup;
        int startGroup = ip.slotStart(ip.groupAddress(groupIndex), ip.groups);
        int endGroup = ip.slotEnd(ip.groupAddress(groupIndex + 1), ip.groups);
        int target = endGroup - count;
        // The clamping above does not protect this check: in the 10, 14, 6 case the target is 8,
        // which is below 10, so it fails.
        Checks.check(target >= startGroup);
        ip.removeSlots(target, count, groupIndex);
        int currentSlotIndex = ip.currentSlot;
        // A current slot at or after the group start shifts back by count, for example 15 with
        // count 2 becomes 13.
        if (currentSlotIndex >= startGroup) {
            ip.currentSlot = currentSlotIndex - count;
        }
    }
}
