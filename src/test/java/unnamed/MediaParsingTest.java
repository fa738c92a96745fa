/*
 * Parses a splice-info style section in which a time adjustment is added to the splice time,
 * wrapped to 33 bits and placed on the timeline of the current timestamp. It also builds a
 * TimedEvent that converts a tick offset to microseconds and rejects an empty item list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class MediaParsingTest {
    // A section header with time adjustment 0x80000000 and the command type, then a splice time.
    static ByteBuffer section(int commandType, long time) {
        // 19 bytes: five zero bytes, the 4-byte adjustment, four zero bytes, the command type,
        // then a byte holding 0x80 and bit 32 of the time, and finally the time's low 32 bits.
        return ByteBuffer.allocate(19).put(new byte[5]).putInt(0x80000000).put(new byte[4])
                .put((byte) commandType).put((byte) (0x80 | time >>> 32)).putInt((int) time);
    }

    static ReadResult parse(ByteBuffer section) {
        ReadContext context = new ReadContext();
        // 2^33 ticks of 90 kHz in microseconds: the timeline already past one wrap.
        context.currentTimestamp = 95443717688L;
        return new SectionPayloadParser().parse(context, section);
    }

    /**
     * An anonymous subclass stubs the abstract getters. The offset and timescale go into the
     * SegmentTiming.
     */
    static TimedEvent event(List items, long offset, long timescale) {
        return new TimedEvent(new TrackFormat(), items, new SegmentTiming(new TimingRef(), timescale, offset), null, null, null) {
            public TimingRef getBinding() { return null; }
            public SourceInfo getSource() { return null; }
            public String getLabel() { return null; }
        };
    }

    @Test
    public void timeSignalGivesItsTimeUnwrappedOnTheTimeline() {
        // 2 s (180000 ticks) once the adjustment is added and wrapped to 33 bits.
        long time = (1L << 33) + 180000 - 0x80000000L;
        Sample[] samples = parse(section(6, time)).samples;
        TimestampedEntry entry = (TimestampedEntry) samples[0];
        assertEquals(180000, entry.timestamp);
        // 180000 ticks at 90 kHz is 2,000,000 µs, added to the current timestamp.
        assertEquals(95443717688L + 2000000, entry.adjusted);
        assertEquals(1, entry.kind);
    }

    @Test
    public void unknownCommandTypeGivesNoSample() {
        // Only command type 6 yields an entry, so type 7 produces an empty sample array.
        assertEquals(0, parse(section(7, 0)).samples.length);
    }

    @Test
    public void timedEventConvertsItsOffsetToMicrosecondsRoundedDown() {
        TimedEvent event = event(Collections.singletonList("a"), 1, 3);
        // An offset of 1 at timescale 3 is 333333.33 µs, and the fraction is dropped.
        assertEquals(333333, event.durationMicros);
        assertTrue(event.labels.isEmpty());
    }

    @Test
    public void emptyItemListIsRejected() {
        // The constructor refuses an event with no items.
        assertThrows(IllegalArgumentException.class, () -> event(Collections.emptyList(), 1, 3));
    }
}
