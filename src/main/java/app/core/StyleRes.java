/*
 * Maps style resource ids to names: raw non-final int literals first, then final fields bound to
 * the fully qualified R class.
 */
package app.core;

public abstract class StyleRes {
    public static int styleLowA = 2131886375;
    public static int styleLowB = 2131886377;
    public static int styleLowC = 2131886383;
    public static int styleLowD = 2131886387;
    public static int styleLowE = 2131886389;
    public static int styleLowF = 2131886410;
    public static int styleLowG = 2131886411;
    public static int styleLowH = 2131887247;
    public static int styleLowI = 2131887248;
    public static int styleLowJ = 2131887249;
    public static int styleLowK = 2131887250;
    public static final int dialogTheme = com.velritec.ppt.R.style.dialogTheme;

    public static final int top_dialog_theme = com.velritec.ppt.R.style.top_dialog_theme;
    public static final int top_dialog_animation = com.velritec.ppt.R.style.top_dialog_animation;
    public static final int dialog_theme = com.velritec.ppt.R.style.dialog_theme;
    public static final int dialogAnimation = com.velritec.ppt.R.style.dialogAnimation;
    public static final int overlayTheme = com.velritec.ppt.R.style.overlayTheme;
    public static final int bottom_dialog_theme = com.velritec.ppt.R.style.bottom_dialog_theme;
    /**
     * DialogTheme is the same resource as dialog_theme, and bottomDialog the same as
     * bottom_dialog_theme, so changing either style affects both names.
     */
    public static final int DialogTheme = com.velritec.ppt.R.style.dialog_theme;
    public static final int bottomDialog = com.velritec.ppt.R.style.bottom_dialog_theme;
}
