/*
 * Filter chip view that inflates its layout into itself, shows a string resource as its label and
 * switches between a selected look and a normal look.
 */
package app.filepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.DrawableRes;
import app.core.IdRes;
import app.core.LayoutRes;

public class FilterChipView extends FrameLayout {
    /**
     * The value ChipBar compares in selectChip: 0 for the "all" chip, otherwise the file type.
     */
    public int index = 0;
    private int textRes = 0;

    public FilterChipView(Context context, int textRes, int index) {
        super(context);
        this.textRes = textRes;
        this.index = index;
        inflate(context, LayoutRes.filterChip, this);
        initViews(context);
    }

    void initViews(Context context) {
        updateText();
    }

    public void updateText() {
        TextView labelText = findViewById(IdRes.labelText);
        labelText.setText(textRes);
    }

    /**
     * Sets both the body background and the label color every time, so either state fully restyles
     * the chip whatever it showed before.
     */
    public void setSelectedState(boolean selected) {
        LinearLayout chipBody = findViewById(IdRes.chipBody);
        TextView chipLabel = findViewById(IdRes.labelText);
        String textColor;
        if (selected) {
            chipBody.setBackgroundResource(DrawableRes.chipSelectedBg);
            textColor = "#FEFFFE";
        } else {
            chipBody.setBackgroundResource(DrawableRes.chipNormalBg);
            textColor = "#4A5A7B";
        }
        chipLabel.setTextColor(Color.parseColor(textColor));
    }
}
