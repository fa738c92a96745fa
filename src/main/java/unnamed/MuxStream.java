/*
 * Builds the stream's sink side through StreamState and attaches a PipeSource made with the same
 * id and the inbound finished flag.
 */
package unnamed;

// The multiplexed stream, with its sink and its source.
public final class MuxStream extends StreamState {
    public MuxStream(int id, MuxConnection owner, boolean outFinished, boolean inFinished) {
        super(id, owner, outFinished);
        this.source = new PipeSource(this, id, inFinished);
    }
}
