/*
 * Exposes the SafeAreaHeader and SafeAreaFooter attribute arrays with their isDark indexes. Each
 * _isDark value is a position within its array, for reading a TypedArray, not a resource id.
 */
package res;

import com.velritec.ppt.R;

/**
 * Styleable attributes of the safe-area spacer views.
 */
public final class StyleableAttrs {
    public static final int[] SafeAreaHeader = R.styleable.SafeAreaHeader;
    public static final int SafeAreaHeader_isDark = R.styleable.SafeAreaHeader_isDark;
    public static final int[] SafeAreaFooter = R.styleable.SafeAreaFooter;
    public static final int SafeAreaFooter_isDark = R.styleable.SafeAreaFooter_isDark;

    private StyleableAttrs() {
    }
}
