package config;

/**
 * Whether a bind-login asks the server to reset the other account the phone or WeChat already
 * belongs to (resetoldaccount=100). Off: the user is asked to switch accounts instead.
 */
public final class BindConfig {
    public static boolean resetOldAccount = false;
}
