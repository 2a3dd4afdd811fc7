package util;

import app.core.RemoteConfig;

/**
 * The state of the app on this device as the remote configuration sets it.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * Whether the app runs in review ("audit") mode: remote config key "audit_mode" is "1". Outside
     * links such as the WeChat customer service are not offered then.
     */
    public static boolean isAuditMode() {
        return "1".equals(RemoteConfig.getConfigString("audit_mode"));
    }
}
