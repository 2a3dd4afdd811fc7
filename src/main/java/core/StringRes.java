package core;

/**
 * String resources read under the core package's names.
 */
public final class StringRes {
    public static final int inputEmpty = com.velritec.ppt.R.string.inputEmpty;
    public static final int contactTooShort = com.velritec.ppt.R.string.contactTooShort;
}
