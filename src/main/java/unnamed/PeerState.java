/*
 * Six ordered states, with ordinals running from CONNECTING at 0 to READY at 5.
 */
package unnamed;

/** Where a client-side peer stands on its way to READY. */
public enum PeerState {
    CONNECTING, MTU, DISCOVER, READ, SUBSCRIBE, READY
}
