/*
 * Passes the arity to Kotlin's Lambda base so subclasses report how many arguments invoke takes.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

/** Base of function objects; arity is the number of arguments invoke takes. */
public abstract class LambdaBase extends Lambda {
  public LambdaBase(int arity) {
    super(arity);
  }
}
