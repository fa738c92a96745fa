/*
 * Pairs an animation spec with an int kind; both fields are final and set once in the constructor.
 */
package unnamed;

/** Callback of an animation scope for a spec; kind 0 is the one a transition hands its scope. */
public final class SpecCallback {
    public final AnimationSpec spec;
    public final int kind;

    public SpecCallback(AnimationSpec spec, int kind) {
        this.spec = spec;
        this.kind = kind;
    }
}
