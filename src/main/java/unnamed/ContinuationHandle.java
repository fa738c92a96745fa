/*
 * Callback through which a suspended computation is resumed with its result.
 */
package unnamed;

// Where a suspended call continues: receives the result it waited for.
public interface ContinuationHandle {
    void resumeWith(Object result);
}
