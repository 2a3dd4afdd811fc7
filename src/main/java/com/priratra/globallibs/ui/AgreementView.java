package com.priratra.globallibs.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "I have read and agree" line of the login pages; its tick is the view's selected state.
 */
public class AgreementView extends AppCompatTextView {
    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAgree(boolean agree) {
        setSelected(agree);
    }

    public boolean isAgree() {
        return isSelected();
    }
}
