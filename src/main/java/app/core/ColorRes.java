package app.core;

public abstract class ColorRes {
    public static int colorLowA = 2131099796;
    public static int colorLowB = 2131099852;
    public static int colorLowC = 2131100137;
}
