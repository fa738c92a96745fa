/*
 * Bundles a player's collaborators; status is null until it is set, and observers is a raw list
 * that Notifier.dispatch can walk.
 */
package unnamed;

import java.util.ArrayList;

// A player's status, its listener set, its scheduler and its observers.
public final class Player {
    public Status status;
    public final ListenerDispatcher listeners;
    public final Scheduler scheduler;
    public final ArrayList observers = new ArrayList();

    public Player(ListenerDispatcher listeners, Scheduler scheduler) {
        this.listeners = listeners;
        this.scheduler = scheduler;
    }
}
