package app.account;

import android.net.Uri;

/**
 * The GaldeRio editor's settings. galdeRioUrl, when set (a debug command in the feedback text sets
 * it), replaces the editor page's address.
 */
public class ThemeManager {
    public static String galdeRioUrl;

    /**
     * True while galdeRioUrl points the editor at a test page: the editor then loads everything
     * from the network, uncached.
     */
    public static boolean isTestServer() {
        return galdeRioUrl != null;
    }

    /** The host (and port) of an editor page's URL, whose /assets/ paths the app serves itself. */
    public static String getDomain(String url) {
        return Uri.parse(url).getAuthority();
    }
}
