/*
 * Tests small value and adapter types: ordering of sortable records, a constant packed into an
 * int, listeners that forward to a target, equality of zero padding values, and sentinel objects
 * that refuse use.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class SmallTypesTest {
  @Test
  public void sortableRecordsOrderByMajorThenMinor() {
    SortableRecord a = new SortableRecord(2, 1, "a", "x");
    SortableRecord b = new SortableRecord(1, 5, "b", "y");
    SortableRecord c = new SortableRecord(2, 0, "c", "z");
    // Extreme values must not overflow the comparison.
    SortableRecord d = new SortableRecord(Integer.MIN_VALUE, 0, "d", "w");
    List<SortableRecord> list = new ArrayList<>(Arrays.asList(a, b, c, d));
    Collections.sort(list);
    // d sorts first because its major is the smallest, b has major 1, and c comes before a because
    // both have major 2 and c's minor 0 is below a's 1.
    assertEquals(Arrays.asList(d, b, c, a), list);
  }

  @Test
  public void exifMarkerIsPackedBigEndian() {
    // The expected value puts the first marker byte in the most significant position.
    assertEquals(0x45584946, ExifConstants.exifMarker);
  }

  @Test
  public void indexAdapterAndFloatSetterForwardToTheirHost() {
    FloatTarget target = new FloatTarget();
    FloatSetter setter = new FloatSetter(target);
    // Insert and remove indexes and float values go straight into the target's lists and map.
    setter.onInsert(3);
    setter.onRemove(7);
    setter.setFloatValue(2, 1.5f);
    assertEquals(Arrays.asList(3), target.inserted);
    assertEquals(Arrays.asList(7), target.removed);
    assertEquals(1.5f, target.values.get(2), 0f);
  }

  @Test
  public void zeroPaddingValuesAreAllEqual() {
    ZeroPaddingValues a = new ZeroPaddingValues();
    ZeroPaddingValues b = new ZeroPaddingValues();
    assertNotSame(a, b);
    assertEquals(a, b);
    assertFalse(a.equals("x"));
    assertEquals(a.hashCode(), b.hashCode());
    // Two separate instances are equal with equal hashes and share this text form.
    assertEquals("PaddingValues(start=0.0.dp, top=0.0.dp, end=0.0.dp, bottom=0.0.dp)", a.toString());
  }

  @Test
  public void sentinels() {
    // resolve throws IllegalStateException, and accepts is false for the query shown.
    assertThrows(IllegalStateException.class, () -> NullSentinel.SENTINEL.resolve());
    assertFalse(NullSentinel.SENTINEL.accepts(new MatchQuery()));
    TailSentinel tail = new TailSentinel();
    // onEnter sets active and onExit clears it.
    tail.onEnter();
    assertTrue(tail.active);
    tail.onExit();
    assertFalse(tail.active);
  }
}
