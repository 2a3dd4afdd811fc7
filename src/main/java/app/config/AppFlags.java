package app.config;

import app.core.AppUtils;

/**
 * Switches of the account side: device (uuid) login when nobody is logged in, starting the SDKs
 * only after the privacy consent, the OAID ad reports, and the editor version sent with GetUInfo.
 */
public final class AppFlags {
    public static boolean uuidLoginEnabled = true;
    public static boolean firstLaunchGuard = true;
    public static int editor = 1;

    /**
     * OAID reports exist only on the China build (MSA, Huawei and Honor providers).
     */
    public static boolean isReportEnabled() {
        return !AppUtils.isGlobal();
    }
}
