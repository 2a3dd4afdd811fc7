/*
 * Holds one raw int literal and the id of the color resource dialog_background.
 */
package app.core;

public abstract class BoolRes {
    public static int boolLowA = 2131034958;

    public static final int dialog_background = com.velritec.ppt.R.color.dialog_background;
}
