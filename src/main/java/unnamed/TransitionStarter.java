/*
 * A one-argument function that takes a time value and starts a transition from it. It builds an
 * AnimationScope from the input, the source's wake-lock manager and current value, the scheduler,
 * and a callback over the spec. It advances that scope once through AnimationRunner with the
 * stored velocity and end callback. Finally it places the scope in the shared owner reference so
 * the caller can reach it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class TransitionStarter extends ArityLambda implements Function1 {
    public final Ref.ObjectRef owner;
    public final Object input;
    public final AnimationSource source;
    public final SocketUtils scheduler;
    public final AnimationSpec spec;
    public final float velocity;
    public final Function1 onEnd;

    public TransitionStarter(
        Ref.ObjectRef owner,
        Object input,
        AnimationSource source,
        SocketUtils scheduler,
        AnimationSpec spec,
        float velocity,
        Function1 onEnd
    ) {
        // Arity 1 matches the single argument taken by invoke.
        super(1);
        this.owner = owner;
        this.input = input;
        this.source = source;
        this.scheduler = scheduler;
        this.spec = spec;
        this.velocity = velocity;
        this.onEnd = onEnd;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument must be a Number; it is narrowed to a long time.
        long time = ((Number) p1).longValue();
        WakeLockManager wakeLock = source.wakeLockManager();
        Object value = source.currentValue();
        SpecCallback callback = new SpecCallback(spec, 0);
        // The same time goes into both time arguments of the scope.
        AnimationScope scope = new AnimationScope(input, wakeLock, scheduler, time, value, time, callback);
        // The scope is stored in owner only after this first advance has run.
        AnimationRunner.advance(scope, time, velocity, this.source, spec, onEnd);
        owner.element = scope;
        return Unit.INSTANCE;
    }
}
