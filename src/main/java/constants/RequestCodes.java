package constants;

/**
 * Request codes of the app's permission and activity requests.
 */
public final class RequestCodes {
    /** The start-up permission request (notifications, location, storage) of LauncherActivity. */
    public static final int STARTUP_PERMISSIONS = 1001;

    private RequestCodes() {
    }
}
