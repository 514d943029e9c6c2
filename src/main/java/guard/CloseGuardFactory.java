/*
 * Creates android.util.CloseGuard instances through one static factory method.
 */
package guard;

import android.util.CloseGuard;

public abstract class CloseGuardFactory {

    /**
     * Each call builds a distinct new guard; nothing is cached.
     */
    public static CloseGuard createCloseGuard() {
        return new CloseGuard();
    }
}
