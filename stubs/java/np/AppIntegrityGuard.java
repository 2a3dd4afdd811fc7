package np;

import android.content.Context;

/**
 * Stand-in for the app protector's integrity check (outside code): it reports the app intact.
 */
public final class AppIntegrityGuard {
    private AppIntegrityGuard() {
    }

    public static boolean verify(Context context) {
        return true;
    }
}
