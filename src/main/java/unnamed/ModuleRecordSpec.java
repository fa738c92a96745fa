/*
 * Converter spec that stores an integer kind given at construction and always reports
 * ValueKinds.DEFAULT as its value kind.
 */
package unnamed;

public final class ModuleRecordSpec extends ConverterBase {
  public final int kind;


  public ModuleRecordSpec(ConverterProvider name, KTypeRef function, int i) {
    super(name, function);
    this.kind = i;
  }

  @Override
  public final ValueKind getKind() {
    return ValueKinds.DEFAULT;
  }
}
