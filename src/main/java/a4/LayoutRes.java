package a4;

import com.velritec.ppt.R;

/**
 * Layouts of the feedback screen and the privacy statement screen.
 */
public final class LayoutRes {
    public static final int activityFeedback = R.layout.activity_feedback;
    public static final int activityPrivacy = R.layout.activity_privacy;
    public static final int itemPrivacySection = R.layout.item_privacy_group;
    public static final int itemPrivacyLine = R.layout.item_privacy_text;

    private LayoutRes() {
    }
}
