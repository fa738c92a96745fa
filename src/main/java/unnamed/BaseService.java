/*
 * Abstract Android service base whose only member is a flags constant of zero.
 */
package unnamed;

import android.app.Service;

public abstract class BaseService extends Service {
    public static final int DEFAULT_FLAGS = 0;

}
