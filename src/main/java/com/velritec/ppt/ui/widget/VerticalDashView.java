/*
 * Draws one dashed vertical line down the horizontal centre of the view, from top to bottom, in a
 * fixed colour parsed from a hex string. The Paint is configured once in the constructor from
 * dashLength, gapLength and lineColor, so changing those fields later does not change the drawing.
 */
package com.velritec.ppt.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class VerticalDashView extends View {
    private float dashLength;
    private float gapLength;
    private int lineColor;
    private final Paint paint;

    public VerticalDashView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VerticalDashView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.dashLength = 4.0f;
        this.gapLength = 3.0f;
        this.lineColor = Color.parseColor("#9199A6");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        this.paint = paint;
        paint.setColor(this.lineColor);
        paint.setStrokeWidth(2.0f);
        // Dashes of 4 pixels alternate with gaps of 3, starting at phase 0 at the top.
        paint.setPathEffect(new DashPathEffect(new float[]{this.dashLength, this.gapLength}, 0.0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Despite its name this is the centre x; a 100-pixel-wide view draws at x 50.
        float width = getWidth() / 2.0f;
        canvas.drawLine(width, 0.0f, width, getHeight(), this.paint);
    }
}
