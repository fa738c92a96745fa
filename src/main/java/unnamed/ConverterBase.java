/*
 * Base of per-type converters: keeps the provider that made it and the type it handles, and
 * reports a ValueKind.
 */
package unnamed;

/** A converter for one type, made by a provider. */
public abstract class ConverterBase {
  public final ConverterProvider provider;
  public final KTypeRef type;

  public ConverterBase(ConverterProvider provider, KTypeRef type) {
    this.provider = provider;
    this.type = type;
  }

  public abstract ValueKind getKind();
}
