package a4;

import com.velritec.ppt.R;

/**
 * Layouts of the feedback screen.
 */
public final class LayoutRes {
    public static final int activityFeedback = R.layout.activity_feedback;

    private LayoutRes() {
    }
}
