/*
 * Tab view that inflates its layout into itself and shows an icon, a label with an optional file
 * count, and a selection indicator. typeId lets the tab bar match clicks and counts to tabs.
 */
package app.filepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.IdRes;
import app.core.LayoutRes;

/**
 * 文件类型标签
 */
public class FileTypeTab extends FrameLayout {
    public int typeId;
    private int count;
    private int labelRes;
    private int iconRes;

    public FileTypeTab(Context context, int typeId, int labelStrRes, int drawableRes) {
        super(context);
        this.typeId = typeId;
        this.labelRes = labelStrRes;
        this.iconRes = drawableRes;

        inflate(context, LayoutRes.fileTypeTab, this);
        init();
    }

    void init() {
        resetCount();
        applyIcon();
    }

    public void applyIcon() {
        ImageView iconImg = findViewById(IdRes.tabIcon);
        iconImg.setImageResource(iconRes);
    }

    public void resetCount() {
        setFileCount(-1);
    }

    public void setIndicatorVisible(boolean visible) {
        ViewGroup indicator = (ViewGroup) findViewById(IdRes.tabIndicator);
        // INVISIBLE rather than GONE keeps the indicator's space in the layout.
        indicator.setVisibility((visible ? View.VISIBLE : View.INVISIBLE));
    }

    /**
     * A negative count shows the plain label; 0 and above are added in parentheses, e.g. 3 gives
     * "Label(3)".
     */
    public void setFileCount(int count) {
        this.count = count;
        TextView labelTv = findViewById(IdRes.labelText);
        String labelString = this.getContext().getResources().getString(labelRes);
        String s;
        if (count >= 0) {
            s = labelString + "(" + count + ")";
        } else {
            s = labelString;
        }
        labelTv.setText(s);
    }
}
