package app.strings;

/**
 * String resources of the pay flow.
 */
public final class PayStrings {
    public static final int payNotActive = com.velritec.ppt.R.string.payNotActive;
}
