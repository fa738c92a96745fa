/*
 * Holds one result: complete stores it only while the value is still null, and only that winning
 * call runs the listeners.
 */
package unnamed;

import java.util.ArrayList;

// A value set once; listeners run when it is set.
public final class Completable {
    public volatile Object value;
    public final ArrayList listeners = new ArrayList();

    public final void complete(Object result) {
        if (Completions.valueHelper.compareAndSetValue(this, null, result)) Completions.complete(this);
    }
}
