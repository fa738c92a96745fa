/*
 * An immutable holder that ties a session to its Player, fixed at construction.
 */
package unnamed;

public final class Session {
    public final Player player;

    public Session(Player player) {
        this.player = player;
    }
}
