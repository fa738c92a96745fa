package unnamed;

// One item read from a payload.
public interface Sample {
}
