/*
 * A lazily created singleton that counts free uses of a feature per key in PrefStore and finds the
 * myfiles directory used by the editor flows. gateFeature calls canUse and then recordUse; for
 * trial users both pass and nothing is counted.
 */
package app.flow;

import app.account.AccountManager;
import app.core.AppConfig;
import app.core.PrefStore;

import java.io.File;

public class UsageQuota {
    private static UsageQuota instance;
    /**
     * Equals the literal limit of three used in canUse(String).
     */
    final int freeLimit = 3;
    /**
     * Must match the literal prefix in canUse(String) and recordUse, so all of them read and write
     * the same counter.
     */
    final String keyPrefix = "free_count_";

    public UsageQuota() {
    }

    public static UsageQuota getInstance() {
        if (instance == null) {
            instance = new UsageQuota();
        }

        return instance;
    }

    public String getMyFilesDir() {
        // The returned path ends in a slash so callers can append a file name; mkdir creates only
        // the last level, and its result is not checked.
        String base = AppConfig.context.getFilesDir().getAbsolutePath() + "/";
        base += "myfiles/";
        File dir = new File(base);
        if (!dir.exists()) {
            dir.mkdir();
        }

        return base;
    }

    public boolean canUse(String method) {
        if (AccountManager.getInstance().isTrial()) {
            return true;
        } else if (method == null) {
            return false;
        } else {
            // For example, count 2 for a generic key gives 2 < 3, true, while count 1 for
            // createPPT gives 1 < 1, false.
            int c = PrefStore.getInt("free_count_" + method);
            // Outline and PPT creation allow one free use, everything else three
            return !"createOutline".equals(method) && !"createPPT".equals(method) ? c < 3 : c < 1;
        }
    }

    /**
     * Same count as canUse(method), against the function's own free-use limit.
     */
    public boolean canUse(String method, int limit) {
        if (AccountManager.getInstance().isTrial()) {
            return true;
        }
        return method != null && PrefStore.getInt(keyPrefix + method) < limit;
    }

    public void recordUse(String method) {
        // Null keys and trial users leave the counter untouched.
        if (method != null) {
            if (AccountManager.getInstance().isTrial()) {
                return;
            }

            PrefStore.increment("free_count_" + method);
        }

    }
}
