/*
 * Slots are kept flat, with the group boundaries in groups. The address helpers return their input
 * unchanged, so group and slot indexes are used directly. removeSlots keeps both arrays
 * consistent.
 */
package unnamed;

/**
 * A slot table being edited. groups holds each group's first slot index, with one entry more
 * than there are groups, the last one being the slot count. Addresses are indexes.
 */
public final class SlotEditor {
    public int[] groups;
    public Object[] slots;
    public int currentGroup;
    public int currentSlot;

    public SlotEditor(int[] groups, Object[] slots) {
        this.groups = groups;
        this.slots = slots;
    }

    public final int slotCount() {
        return groups[groups.length - 1];
    }

    public final int groupAddress(int group) {
        return group;
    }

    public final int slotStart(int address, int[] groups) {
        return groups[address];
    }

    // The end of a group is the start of the group at address.
    public final int slotEnd(int address, int[] groups) {
        return groups[address];
    }

    public final int slotAddress(int index) {
        return index;
    }

    // Removes count slots from start, which lie in group, and moves the later groups back.
    public final void removeSlots(int start, int count, int group) {
        int size = slotCount();
        // Precondition: start + count must not exceed slotCount, or arraycopy throws. Example:
        // with 10 slots, start 2 and count 3, slots 5..9 move to 2..6 and slots 7..9 are set to
        // null.
        System.arraycopy(slots, start + count, slots, start, size - start - count);
        java.util.Arrays.fill(slots, size - count, size, null);
        // The loop also reaches the final entry, so slotCount drops by count (10 to 7 in the
        // example). It starts at group + 1 because group's own start lies before the removed
        // slots.
        for (int g = group + 1; g < groups.length; g++) {
            groups[g] -= count;
        }
    }
}
