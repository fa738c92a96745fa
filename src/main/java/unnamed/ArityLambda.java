/*
 * Adds nothing; its constructor passes arity straight to LambdaBase.
 */
package unnamed;

/** LambdaBase under the name some callers use. */
public abstract class ArityLambda extends LambdaBase {
  public ArityLambda(int arity) {
    super(arity);
  }
}
