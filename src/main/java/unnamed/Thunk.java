package unnamed;

// A function of no arguments.
public interface Thunk {
    Object invoke();
}
