/*
 * Adds nothing to SingleRestart; it passes both arguments, the changed bits and the kind straight
 * up.
 */
package unnamed;

/** SingleRestart of kind 1: restarts a two-argument composable lambda. */
public final class PairRestart extends SingleRestart {
  public PairRestart(ComposableLambdaImpl owner, Object first, Object second, int changed, int kind) {
    super(owner, first, second, changed, kind);
  }
}
