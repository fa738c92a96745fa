/*
 * Adapter that passes each float written to a column index on to its FloatTarget through
 * FloatTarget.applyFloat.
 */
package unnamed;

public final class FloatSetter extends IndexAdapter {

  public final FloatTarget target;

  public FloatSetter(FloatTarget target) {
    super(target);
    this.target = target;
  }

  @Override
  public final void setFloatValue(int column, float value) {
    FloatTarget.applyFloat(target, column, value);
  }
}
