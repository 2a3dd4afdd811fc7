package app.prefs;

/**
 * Lifetimes (seconds) for PrefStore.putWithOption.
 */
public final class PrefOptions {
    /** How long an editor session stays recoverable after the editor last stored it: 7 days. */
    public static final long SESSION_MODE = 7L * 24 * 3600;

    private PrefOptions() {
    }
}
