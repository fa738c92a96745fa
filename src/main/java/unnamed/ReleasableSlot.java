/*
 * Implementors supply one no-argument release call and report nothing back.
 */
package unnamed;

/** A slot value that holds something to release when it leaves the slot table. */
public interface ReleasableSlot {
    void release();
}
