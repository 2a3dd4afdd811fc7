package np;

import android.content.Context;

/**
 * Stand-in for the app protector's integrity check under its obfuscated name (outside code): it
 * reports the app intact.
 */
public final class _u30e {
    private _u30e() {
    }

    public static boolean _̍(Context context) {
        return true;
    }
}
