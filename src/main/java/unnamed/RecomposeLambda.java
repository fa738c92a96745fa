/*
 * Stored call that, given a composer, calls the owner's invokeFloat again with the captured scale,
 * key and value. The flags it forwards come from the captured changedFlags, not from the bits
 * passed in.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeLambda extends LambdaBase implements Function2 {
  public final ComposableLambdaImpl owner;
  public final Float scale;
  public final Object key;
  public final Object value;
  public final int changedFlags;

  public RecomposeLambda(ComposableLambdaImpl owner, Float scale, Object key, Object value, int changedFlags) {
    super(2);
    this.owner = owner;
    this.scale = scale;
    this.key = key;
    this.value = value;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(Object composer, Object changedBits) {
    ComposeSession context = (ComposeSession) composer;
    ((Number) changedBits).intValue();
    // The lowest bit is forced on, whatever update returns.
    int flags = ChangedFlags.update(this.changedFlags) | 1;
    this.owner.invokeFloat(this.scale, this.key, this.value, context, flags);
    return Unit.INSTANCE;
  }
}
