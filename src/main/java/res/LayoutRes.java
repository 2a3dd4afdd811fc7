/*
 * Exposes layout resource ids under static names for inflation. USER_FUNCTION_VIEW is the layout
 * whose icon and text views IdRes calls ICON and TEXT.
 */
package res;

import com.velritec.ppt.R;

/**
 * Layouts by name.
 */
public final class LayoutRes {
    public static final int dialog_ai_loading = R.layout.dialog_ai_loading;
    public static final int item_recovery = R.layout.item_recovery;
    public static final int item_template = R.layout.item_template;
    public static final int item_template_preview = R.layout.item_template_preview;
    public static final int layout_editable_text_view = R.layout.layout_editable_text_view;
    public static final int activity_chat = R.layout.activity_chat;
    public static final int USER_FUNCTION_VIEW = R.layout.user_function_view;
}
