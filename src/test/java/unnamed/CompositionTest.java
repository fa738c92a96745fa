/*
 * Tests a composable-lambda wrapper and a few composition helpers. Invoking the lambda runs its
 * block with a computed changed-flags word and records a restart scope whose update block replays
 * the same arguments. trackScope keeps one primary scope plus a list of others, dropping invalid
 * ones and replacing scopes with an equal anchor. The remaining tests cover a factory that builds
 * sized items, an operation that trims the tail slots of a group, and a transition starter that
 * stores an animation scope.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import org.junit.Test;

public class CompositionTest {
  /**
   * Test double that implements both the three-argument and five-argument composable forms and
   * records each call's arguments with the changed word, so a first run can be compared with a
   * restart.
   */
  static final class Block extends LambdaBase implements ComposableFn3, ComposableFn5 {
    final List<List<Object>> calls = new ArrayList<>();

    /**
     * The tests pass 3 for the single-parameter form and 5 for the three-parameter form, so the
     * arity counts the composer and changed arguments too.
     */
    Block(int arity) {
      super(arity);
    }

    @Override
    public Object invokeWith(Object param, Object composer, Object changed) {
      calls.add(Arrays.asList(param, changed));
      return "done";
    }

    @Override
    public Object invoke(Float value, Object first, Object second, Object composer, Object changed) {
      calls.add(Arrays.asList(value, first, second, changed));
      return "done";
    }
  }

  @Test
  public void composableLambdaRunsInAGroupAndRestartsWithTheSameArgument() {
    Block block = new Block(3);
    ComposableLambdaImpl lambda = new ComposableLambdaImpl(42, true, block);
    ComposeSession session = new ComposeSession();
    assertEquals("done", lambda.invokeWith("p", session, 0));
    RestartScope scope = lambda.scope;
    assertEquals(42, scope.anchor);
    assertEquals(1, scope.flags & 1);
    // First run: the lambda differs from nothing stored, so slot 1 is marked different.
    assertEquals(Arrays.asList("p", 2 << 4), block.calls.get(0));
    // Replaying through the stored update block with changed 0 must call the block again with the
    // "p" kept from the first run.
    scope.updateBlock.invoke(session, 0);
    // The restart forces (bit 0), and the lambda is now the same as stored.
    assertEquals(Arrays.asList("p", 1 | 1 << 4), block.calls.get(1));
    assertTrue(lambda.scope.isValid());
    // Only one scope has been recorded, so the list of extra scopes is never created.
    assertNull(lambda.scopes);
  }

  @Test
  public void threeArgumentFormRestartsThroughRecomposeLambda() {
    Block block = new Block(5);
    ComposableLambdaImpl lambda = new ComposableLambdaImpl(7, true, block);
    ComposeSession session = new ComposeSession();
    lambda.invoke(1.5f, "a", "b", session, 0);
    // In the three-parameter form the update block is a RecomposeLambda, which replays 1.5f, "a"
    // and "b".
    assertTrue(lambda.scope.updateBlock instanceof RecomposeLambda);
    lambda.scope.updateBlock.invoke(session, 0);
    // With three parameters before the composer, the lambda's own flag moves from bit 4 to bit 10,
    // that is 1 + 3 × 3 instead of 1 + 3 × 1.
    assertEquals(Arrays.asList(1.5f, "a", "b", 2 << 10), block.calls.get(0));
    assertEquals(Arrays.asList(1.5f, "a", "b", 1 | 1 << 10), block.calls.get(1));
  }

  /**
   * Makes the scope the session's only open scope, so trackScope records exactly that one, then
   * empties the stack so the next call starts clean.
   */
  private static void track(ComposableLambdaImpl lambda, ComposeSession session, RestartScope scope) {
    session.open.add(scope);
    lambda.trackScope(session);
    session.open.clear();
  }

  @Test
  public void invalidScopesAndSameAnchorsAreReplaced() {
    ComposableLambdaImpl lambda = new ComposableLambdaImpl(1, true, new Block(3));
    ComposeSession session = new ComposeSession();
    RestartScope a = new RestartScope("a");
    RestartScope b = new RestartScope("b");
    RestartScope c = new RestartScope("c");
    RestartScope b2 = new RestartScope("b");
    RestartScope d = new RestartScope("d");
    track(lambda, session, a);
    track(lambda, session, b);
    track(lambda, session, c);
    track(lambda, session, b2);
    // The first scope tracked becomes the primary. b2 shares anchor "b" with b, so b is removed
    // and b2 is appended after c.
    assertSame(a, lambda.scope);
    assertEquals(Arrays.asList(b2, c), lambda.scopes);
    // A null anchor makes c invalid, and the next track drops it from the list while appending d.
    c.anchor = null;
    track(lambda, session, d);
    assertEquals(Arrays.asList(b2, d), lambda.scopes);
    // Once the primary scope is invalid, the next tracked scope replaces it instead of joining the
    // list.
    a.anchor = null;
    track(lambda, session, c);
    assertSame(c, lambda.scope);
  }

  @Test
  public void sizedFactoryMakesANewItemEachTime() {
    Thunk content = () -> Unit.INSTANCE;
    // Each invoke builds a fresh SizedItem with size 3, value 0 and the same content instance.
    SizedFactory factory = new SizedFactory(3, content);
    SizedItem item = (SizedItem) factory.invoke();
    assertNotSame(item, factory.invoke());
    assertEquals(3, item.size);
    assertEquals(0.0f, item.value, 0f);
    assertSame(content, item.content);
  }

  @Test
  public void trimTailOpRemovesTheGroupsLastSlots() {
    // A one-element array lets the lambda record that release was called.
    boolean[] released = {false};
    ReleasableSlot releasable = () -> released[0] = true;
    // Group 1 starts at slot 2 and group 2 at slot 6, so group 1 holds slots 2 to 5. Trimming 3
    // slots clears slots 3, 4 and 5.
    SlotEditor editor = new SlotEditor(new int[] {0, 2, 6},
        new Object[] {"x", "y", "keep", new RememberedValue("r"), releasable, "z"});
    editor.currentGroup = 1;
    editor.currentSlot = 6;
    List<Object> forgotten = new ArrayList<>();
    // The RememberedValue sits at slot 3, which is 3 from the group's end at 6, so it is reported
    // with fromEnd 3. The releasable slot is released, "z" is only nulled, and the group boundary
    // and current slot move from 6 to 3.
    TrimTailOp.INSTANCE.execute(i -> 3, null, editor, (v, fromEnd, p, e) -> forgotten.add(Arrays.asList(v, fromEnd)));
    assertEquals(Arrays.asList(Arrays.asList("r", 3)), forgotten);
    assertTrue(released[0]);
    assertArrayEquals(new Object[] {"x", "y", "keep", null, null, null}, editor.slots);
    assertArrayEquals(new int[] {0, 2, 3}, editor.groups);
    // After the trim, group 1 holds only "keep", so a count of 2 in the next call exceeds it.
    assertEquals(3, editor.currentSlot);
    // A count larger than the group is refused.
    assertThrows(IllegalStateException.class, () -> TrimTailOp.INSTANCE.execute(i -> 2, null, editor, null));
  }

  @Test
  public void transitionStarterStoresAnAdvancedScope() {
    // Receives the AnimationScope that the starter creates.
    Ref.ObjectRef owner = new Ref.ObjectRef();
    AnimationSource source = new AnimationSource() {
      public WakeLockManager wakeLockManager() { return null; }
      public Object currentValue() { return 5f; }
    };
    AnimationSpec spec = new AnimationSpec() {
      public Object valueAt(Object start, long playTime) { return (Float) start * 2 + playTime; }
      public long duration() { return 100; }
    };
    List<Object> ended = new ArrayList<>();
    // At frame time 1000 the scope starts, so the play time is 0 and the spec gives 5 × 2 + 0 =
    // 10. The spec lasts 100, so the scope is still running and the end callback is not called.
    new TransitionStarter(owner, "in", source, null, spec, 0.5f, s -> ended.add(s)).invoke(1000L);
    AnimationScope scope = (AnimationScope) owner.element;
    assertEquals(1000L, scope.startTime);
    assertEquals(1000L, scope.lastFrameTime);
    assertEquals(10f, scope.value);
    assertTrue(scope.running && ended.isEmpty());
  }
}
