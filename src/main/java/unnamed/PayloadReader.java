/*
 * Subclasses decode one buffer into a ReadResult, using the context's timestamps.
 */
package unnamed;

import java.nio.ByteBuffer;

// Turns one payload into the samples it carries.
public abstract class PayloadReader {
    public abstract ReadResult parse(ReadContext context, ByteBuffer buffer);
}
