/*
 * Keeps three reassignable raw int ids beside final ids that point at the timelineWidth and
 * timelineStart dimension resources.
 */
package app.core;

public abstract class ColorRes {
    public static int colorLowA = 2131099796;
    public static int colorLowB = 2131099852;
    public static int colorLowC = 2131100137;
    public static final int timelineWidth = com.velritec.ppt.R.dimen.timelineWidth;
    public static final int timelineStart = com.velritec.ppt.R.dimen.timelineStart;
}
