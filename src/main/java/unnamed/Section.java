package unnamed;

// A splice-info section's command, read as a sample.
public interface Section extends Sample {
}
