package app.account;

/**
 * The GaldeRio editor's settings. galdeRioUrl, when set (a debug command in the feedback text sets
 * it), replaces the editor page's address.
 */
public class ThemeManager {
    public static String galdeRioUrl;
}
