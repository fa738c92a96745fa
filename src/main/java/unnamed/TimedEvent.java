/*
 * Abstract base for a timed event. The constructor rejects an empty item list, copies the items,
 * and wraps labels read-only, using an empty list for null. It then resolves its timing binding
 * against itself.
 */
package unnamed;

import java.math.RoundingMode;
import java.util.Collections;
import java.util.List;

public abstract class TimedEvent {

  public final List primary;

  public final List secondary;

  public final TimingRef binding;

  // The timing offset converted to microseconds, rounded down.
  public final long durationMicros;

  public final ImmutableSeq items;

  public final List labels;

  public final TrackFormat origin;

  public TimedEvent(
    TrackFormat origin,
    List items,
    SegmentTiming timing,
    List labels,
    List primary,
    List secondary) {
    Checks.checkArgument(!items.isEmpty());
    this.origin = origin;
    this.items = ImmutableSeq.copyOf(items);
    this.labels = labels == null ? Collections.emptyList() : Collections.unmodifiableList(labels);
    this.primary = primary;
    this.secondary = secondary;
    binding = timing.resolve(this);
    // Offset times one million divided by the timescale, rounded down: offset 3 at timescale 2
    // gives 1,500,000.
    durationMicros = TimeMath.scaleValue(timing.offset, 1000000L, timing.timescale, RoundingMode.DOWN);
  }

  public abstract TimingRef getBinding();

  public abstract SourceInfo getSource();

  public abstract String getLabel();
}
