/*
 * A single no-argument method that returns nothing; callers decide when it runs.
 */
package unnamed;

// Lets go of what a task held while it ran.
public interface Releaser {
    void release();
}
