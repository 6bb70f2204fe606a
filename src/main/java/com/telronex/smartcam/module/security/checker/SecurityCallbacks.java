/*
 * Groups callback interfaces; ErrorListener receives the exceptions that SecurityChecker catches.
 */
package com.telronex.smartcam.module.security.checker;

public final class SecurityCallbacks {

    public interface ErrorListener {
        void onError(Throwable e);
    }
}
