package unnamed;

// One event, invoked once for each listener that receives it.
public interface Event {
    void invoke(Object listener);
}
