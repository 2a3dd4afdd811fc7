/*
 * Exposes view, navigation destination and action ids under static names, so other code can refer
 * to them through this one class. Most fields keep the name of their id.
 */
package res;

import com.velritec.ppt.R;

/**
 * View and navigation ids by name (the one holder of R.id ids).
 */
public final class IdRes {
    public static final int navHostFragment = R.id.navHostFragment;
    public static final int createFragment = R.id.createFragment;
    public static final int resumeFragment = R.id.resumeFragment;
    public static final int thesisFragment = R.id.thesisFragment;
    public static final int taskPaperFragment = R.id.taskPaperFragment;
    public static final int outlineFragment = R.id.outlineFragment;
    public static final int actionToOutline = R.id.actionToOutline;
    public static final int outlineDestination = R.id.outlineDestination;
    /**
     * This action id keeps the full name of the navigation action it stands for.
     */
    public static final int action_aiThemeCreationFragment_to_aiPPTGenerationFragment = R.id.action_aiThemeCreationFragment_to_aiPPTGenerationFragment;
    public static final int commitButton = R.id.commitButton;
    public static final int displayTextView = R.id.displayTextView;
    public static final int editModeContainer = R.id.editModeContainer;
    public static final int editText = R.id.editText;
    public static final int item = R.id.item;
    public static final int loading_content = R.id.loading_content;
    public static final int loading_title = R.id.loading_title;
    public static final int template_card = R.id.template_card;
    public static final int btn_back = R.id.btn_back;
    public static final int webview = R.id.webview;
    /**
     * Ids of the safe-area spacer views, whose isDark attributes StyleableAttrs exposes.
     */
    public static final int safe_area_header = R.id.safe_area_header;
    public static final int safe_area_footer = R.id.safe_area_footer;
    /**
     * The icon and text views of the user function view layout (LayoutRes.USER_FUNCTION_VIEW),
     * under short upper-case names.
     */
    public static final int ICON = R.id.user_function_icon;
    public static final int TEXT = R.id.user_function_text;
}
