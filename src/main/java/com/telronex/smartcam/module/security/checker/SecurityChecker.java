/*
 * Answers two screen-lock questions through KeyguardManager, which is fetched again from the
 * stored context on each call.
 */
package com.telronex.smartcam.module.security.checker;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Reads the screen lock through KeyguardManager; a failure goes to the listener and reads false.
 */
public class SecurityChecker {
    private final Context context;
    private final SecurityCallbacks.ErrorListener listener;

    public SecurityChecker(Context context, SecurityCallbacks.ErrorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A secure screen lock (PIN, pattern or password) is set.
     */
    public boolean checkEnabled() {
        try {
            // If getSystemService returns null, the resulting NullPointerException is caught below
            // as well.
            return keyguard().isKeyguardSecure();
        } catch (Exception e) {
            // The listener has to be non-null for the fallback to false to be reached.
            listener.onError(e);
            return false;
        }
    }

    /**
     * The screen is locked now.
     */
    public boolean checkActive() {
        try {
            return keyguard().isKeyguardLocked();
        } catch (Exception e) {
            listener.onError(e);
            return false;
        }
    }

    private KeyguardManager keyguard() {
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }
}
