/*
 * Holds one final reference, the target, set once by the constructor.
 */
package unnamed;

// Collects loaded results; target is the QueueTarget the queue is built for.
public final class ResultCollector {
    public final Object target;

    public ResultCollector(Object target) {
        this.target = target;
    }
}
