/*
 * One call that delivers an event to a single listener.
 */
package unnamed;

// One event, run once for each listener it is sent to.
public interface Event {
    void invoke(Object listener);
}
