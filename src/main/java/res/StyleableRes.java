/*
 * Exposes styleable arrays for the editable text view, the scroll view and the user function view,
 * each followed by its attribute indexes. Each int is a position within the array above it, for
 * use with a TypedArray obtained from that array. The fields do not hold resource ids.
 */
package res;

import com.velritec.ppt.R;

/**
 * Styleable attribute sets by name.
 */
public final class StyleableRes {
    public static final int[] EditableTextView = R.styleable.EditableTextView;
    public static final int EditableTextView_textColorAttr = R.styleable.EditableTextView_textColorAttr;
    public static final int EditableTextView_editTextColorAttr = R.styleable.EditableTextView_editTextColorAttr;
    public static final int EditableTextView_textSizeAttr = R.styleable.EditableTextView_textSizeAttr;
    public static final int EditableTextView_editTextSizeAttr = R.styleable.EditableTextView_editTextSizeAttr;
    /**
     * The upper-case fields stand for the MyScrollView and UserFunctionView styleables.
     */
    public static final int[] MY_SCROLL_VIEW = R.styleable.MyScrollView;
    public static final int MY_SCROLL_VIEW_SCROLL_ENABLED = R.styleable.MyScrollView_scrollEnabled;
    public static final int[] USER_FUNCTION_VIEW = R.styleable.UserFunctionView;
    public static final int USER_FUNCTION_VIEW_ICON = R.styleable.UserFunctionView_functionIcon;
    public static final int USER_FUNCTION_VIEW_TEXT = R.styleable.UserFunctionView_functionText;
}
