package app.res;

/**
 * Layouts read under the app.res package's names.
 */
public final class LayoutIds {
    public static final int activityUnlockFunction = com.velritec.ppt.R.layout.activity_unlock_function;
}
