/*
 * Immutably pairs a queue item with its description and the long queue id it is listed under.
 */
package unnamed;

// One entry of a media session's queue: its description and queue id.
public final class QueueEntry {
    public final Object item;
    public final ItemDescription description;
    public final long queueId;

    public QueueEntry(Object item, ItemDescription description, long queueId) {
        this.item = item;
        this.description = description;
        this.queueId = queueId;
    }
}
