package core;

/**
 * View ids read under the core package's names.
 */
public final class ViewIds {
    public static final int contentInput = com.velritec.ppt.R.id.contentInput;
    public static final int contactInput = com.velritec.ppt.R.id.contactInput;
}
