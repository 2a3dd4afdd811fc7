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
}
