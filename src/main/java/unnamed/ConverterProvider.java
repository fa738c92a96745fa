package unnamed;

/** Supplies converters. */
public interface ConverterProvider {}
