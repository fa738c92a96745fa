/*
 * Parses one binary section from a buffer into a result holding at most one Sample. It first makes
 * sure timeline matches the context's timestamp offset. It then reads a fixed bit-level header for
 * a 33-bit time adjustment, a 12-bit section length and an 8-bit command type, and builds an
 * empty, schedule, list or timestamped section according to that type. Most body fields are read
 * only to move the ByteReader forward, and only item structure and timestamps are kept.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SectionPayloadParser extends PayloadReader {
    public TimestampTracker timeline;
    public final ByteReader byteReader = new ByteReader();
    public final BitReader bitReader = new BitReader();

    @Override
    public final ReadResult parse(ReadContext context, ByteBuffer buffer) {
        Section section;
        TimestampTracker tracker = this.timeline;
        // The tracker is rebuilt whenever its offset no longer matches the context.
        boolean trackerCurrent = false;
        if (tracker != null) {
            long offset;
            // The offset is read under the tracker's own lock.
            synchronized (tracker) {
                offset = tracker.timestampOffset;
            }
            trackerCurrent = context.previousTimestamp == offset;
        }
        if (!trackerCurrent) {
            long currentTimestamp = context.currentTimestamp;
            // Example: current 9000 and previous 1000 give a tracker built with 9000 and reset
            // with 8000.
            this.timeline = new TimestampTracker(currentTimestamp);
            this.timeline.reset(context.currentTimestamp - context.previousTimestamp);
        }

        // buffer.array() needs an array-backed buffer; both readers get the whole array along with
        // the buffer's limit.
        byte[] array = buffer.array();
        int limit = buffer.limit();

        byteReader.reset(limit, array);
        bitReader.reset(limit, array);
        // Skips 39 bits, then joins 1 and 32 bits into one 33-bit value, with the top bit shifted
        // to bit 32 and the low word masked as unsigned. Example: bits 1 and 0x00000010 give
        // 0x100000010.
        bitReader.skipBits(39);
        long timestampAdjustment = (long) bitReader.readBits(1) << 32 | (bitReader.readBits(32) & 0xFFFFFFFFL);
        bitReader.skipBits(20);
        int sectionLength = bitReader.readBits(12);
        int commandType = bitReader.readBits(8);
        // The bit header totals 39+33+20+12+8 = 112 bits, exactly 14 bytes, so skipping 14 bytes
        // puts byteReader just past it.
        byteReader.skipBytes(14);

        switch (commandType) {
            case 0:
                section = new EmptySection();
                break;
            // Each item reads a 4-byte field and a byte whose 0x80 bit skips the body. Otherwise a
            // flags byte follows: 0x40 means a single 4-byte value, and without it comes a counted
            // list of 5-byte entries. 0x20 adds a 5-byte extra field, and a 2+1+1-byte tail ends
            // the body.
            case 4:
                int itemCount = byteReader.readUnsignedByte();
                ArrayList itemLists = new ArrayList(itemCount);
                for (int i = 0; i < itemCount; i++) {
                    byteReader.readUnsignedInt();
                    boolean skipBody = (byteReader.readUnsignedByte() & 0x80) != 0;
                    ArrayList descriptions = new ArrayList();
                    if (!skipBody) {
                        int flags = byteReader.readUnsignedByte();
                        boolean singleValue = (flags & 0x40) != 0;
                        boolean hasExtraField = (flags & 0x20) != 0;
                        if (singleValue) {
                            byteReader.readUnsignedInt();
                        }
                        if (!singleValue) {
                            int descriptionCount = byteReader.readUnsignedByte();
                            descriptions = new ArrayList(descriptionCount);
                            for (int j = 0; j < descriptionCount; j++) {
                                byteReader.readUnsignedByte();
                                byteReader.readUnsignedInt();
                                descriptions.add(new Description());
                            }
                        }
                        if (hasExtraField) {
                            byteReader.readUnsignedByte();
                            byteReader.readUnsignedInt();
                        }
                        byteReader.readUnsignedShort();
                        byteReader.readUnsignedByte();
                        byteReader.readUnsignedByte();
                    }
                    // An item whose body is skipped still adds an ItemList, with no descriptions.
                    itemLists.add(new ItemList(descriptions));
                }
                section = new ScheduleSection(itemLists);
                break;
            // Same body layout as one schedule item, plus a 0x10 flag that stops timestamps from
            // being read.
            case 5:
                byteReader.readUnsignedInt();
                boolean skipEvent = (byteReader.readUnsignedByte() & 128) != 0;
                List<Entry> list = Collections.emptyList();
                // listTimestamp stays UNSET when the body is skipped, when the event is
                // multi-valued, or when it is single-valued with 0x10 set.
                long listTimestamp = TimestampTracker.UNSET;
                if (!skipEvent) {
                    int flags = byteReader.readUnsignedByte();
                    boolean singleValue = (flags & 64) != 0;
                    boolean hasExtraField = (flags & 32) != 0;
                    boolean noTimestamp = (flags & 16) != 0;
                    if (singleValue && !noTimestamp) {
                        listTimestamp = TimestampedEntry.read(timestampAdjustment, byteReader);
                    }
                    if (!singleValue) {
                        int entryCount = byteReader.readUnsignedByte();
                        list = new ArrayList<>(entryCount);
                        for (int i = 0; i < entryCount; i++) {
                            byteReader.readUnsignedByte();
                            long entryTimestamp = !noTimestamp ? TimestampedEntry.read(timestampAdjustment, byteReader) : TimestampTracker.UNSET;
                            this.timeline.unwrap(entryTimestamp);
                            list.add(new Entry());
                        }
                    }
                    if (hasExtraField) {
                        byteReader.readUnsignedByte();
                        byteReader.readUnsignedInt();
                    }
                    byteReader.readUnsignedShort();
                    byteReader.readUnsignedByte();
                    byteReader.readUnsignedByte();
                }
                section = new ListSection(
                        listTimestamp,
                        this.timeline.unwrap(listTimestamp),
                        list
                );
                break;
            case 6:
                // Reads a timestamp using the header adjustment and keeps both the raw value and
                // the one timeline unwraps; the third argument is 1 here and 0 in case 255.
                long timestamp = TimestampedEntry.read(timestampAdjustment, byteReader);
                section = new TimestampedEntry(
                        timestamp,
                        this.timeline.unwrap(timestamp),
                        1
                );
                break;
            case 255:
                long value = byteReader.readUnsignedInt();
                // sectionLength includes the 4 bytes just read, so a length of 20 consumes 16
                // more. A length under 4 makes the array size negative and throws
                // NegativeArraySizeException.
                int remaining = sectionLength - 4;
                byte[] skipped = new byte[remaining];
                byteReader.readBytes(skipped, 0, remaining);
                // The second value here is the header adjustment itself, not an unwrapped time.
                section = new TimestampedEntry(
                        value,
                        timestampAdjustment,
                        0
                );
                break;
            default:
                section = null;
        }

        // Unknown command types give a result with zero samples; every other type gives exactly
        // one.
        if (section == null) {
            Sample[] samples = new Sample[0];
            return new ReadResult(samples);
        } else {
            Sample[] samples = { section };
            return new ReadResult(samples);
        }
    }
}
