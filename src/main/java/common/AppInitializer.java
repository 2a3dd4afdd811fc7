package common;

import app.core.RemoteConfig;

/**
 * What starts once the user has given consent: the remote configuration is loaded. (The account
 * side starts with the session, AccountManager.initialize.)
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init() {
        RemoteConfig.loadConfig();
    }
}
