/*
 * Ends every activity in the task's affinity, then terminates the process.
 */
package app.util;

import android.app.Activity;

/**
 * App退出工具类
 */
public abstract class AppExit {

    public static void finishApp(Activity activity) {
        activity.finishAffinity();
        System.exit(0);
    }

}
