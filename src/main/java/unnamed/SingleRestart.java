/*
 * A Function2 that invokes a composable lambda again. invoke casts the composer to ComposeSession,
 * ignores changedBits, rebuilds the flags from the stored changed value and calls owner with the
 * stored arguments.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart block of a composable lambda, picked by kind: 0 one argument, 1 two arguments. */
public class SingleRestart extends LambdaBase implements Function2 {
  public final ComposableLambdaImpl owner;
  public final Object first;
  public final Object second;
  public final int changed;
  public final int kind;

  public SingleRestart(ComposableLambdaImpl owner, Object param, int changed, int kind) {
    this(owner, param, null, changed, kind);
  }

  public SingleRestart(ComposableLambdaImpl owner, Object first, Object second, int changed, int kind) {
    // super(2) declares an arity of two, matching Function2's composer and changed arguments.
    super(2);
    this.owner = owner;
    this.first = first;
    this.second = second;
    this.changed = changed;
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object composer, Object changedBits) {
    ComposeSession session = (ComposeSession) composer;
    // The result of ChangedFlags.update is ORed with 1, which sets the lowest bit; e.g. if update
    // gives 4, owner receives 5.
    int flags = ChangedFlags.update(changed) | 1;
    switch (kind) {
      case 0:
        owner.invokeSingle(first, session, flags);
        break;
      case 1:
        owner.invokeDouble(first, second, session, flags);
        break;
    }
    // Kinds other than 0 and 1 call nothing and still return Unit.
    return Unit.INSTANCE;
  }
}
