package unnamed;

// One parameter of a record's constructor.
public final class ParameterInfo {
}
