/*
 * Exposes one shared static array of four integer codes to other classes.
 */
package app.flow;

public abstract class ActionCodes {
    public static final int[] codes = new int[]{42, 43, 44, 190};

    public ActionCodes() {
    }
}
