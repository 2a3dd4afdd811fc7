package security;

import android.content.Context;

/**
 * Stand-in for the app protector's integrity check (outside code): it reports the app intact.
 */
public final class AppIntegrityGuard {
    private AppIntegrityGuard() {
    }

    public static boolean isValid(Context context) {
        return true;
    }
}
