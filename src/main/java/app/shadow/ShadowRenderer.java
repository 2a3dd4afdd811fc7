/*
 * Paints shadow pieces for rounded shapes: drawCornerShadow fills a pie wedge with a radial
 * gradient, and drawEdgeShadow fills a rectangle with a vertical linear gradient. Both draw under
 * a caller-supplied matrix and both modify the RectF passed in. setShadowColor derives the alpha
 * 68, 20 and 0 tones that both use. The gradient color arrays and radial stops are static and
 * rewritten on each draw, so all instances share them.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer
{
    // 中间色透明度
    private static final int SHADOW_MIDDLE_ALPHA = 20;
    // 深色透明度
    private static final int SHADOW_OUTSIDE_ALPHA = 68;
    // 圆角阴影渐变色停顿点
    private static final float[] RADIAL_STOPS = { 0.0f, 0.0f, 0.5f, 1.0f };
    // 边缘阴影渐变色停顿点
    private static final float[] LINEAR_STOPS = { 0.0f, 0.5f, 1.0f };
    // 圆角阴影颜色数组
    private static final int[] RADIAL_COLORS = new int[4];
    // 边缘阴影颜色数组（浅色，中间色，深色）
    private static final int[] LINEAR_COLORS = new int[3];
    // 阴影路径
    private final Path arcPath = new Path();
    // 深色（透明度 68）
    private int darkColor;
    // 中间色（透明度 20）
    private int mediumColor;
    // 浅色（全透明）
    private int lightColor;
    // 背景画笔
    private final Paint clearPaint = new Paint();
    // 颜色画笔
    private final Paint colorPaint = new Paint();
    // 圆角阴影画笔
    private final Paint radialPaint;
    // 边缘阴影画笔
    private final Paint linearPaint;

    public ShadowRenderer()
    {
        this(Color.BLACK);
    }

    /**
     * setShadowColor only touches colorPaint and the color fields, so it can run before
     * radialPaint exists; linearPaint then copies radialPaint's dither flag and fill style.
     */
    public ShadowRenderer(int color)
    {
        // 设置阴影颜色和颜色画笔
        setShadowColor(color);
        // 设置背景画笔颜色（0=全透明）
        clearPaint.setColor(Color.TRANSPARENT);
        // 初始化圆角阴影画笔
        radialPaint = new Paint(Paint.DITHER_FLAG);
        // 设置画笔样式为填充
        radialPaint.setStyle(Paint.Style.FILL);
        // 初始化边缘阴影画笔
        linearPaint = new Paint(radialPaint);
    }

    /**
     * 传入 Canvas、变换矩阵、矩形边界、阴影偏移、起始角度和扫过角度
     *
     * @param canvas      画布
     * @param matrix      变换矩阵
     * @param bounds      绘制边界
     * @param offset      阴影偏移量
     * @param startAngle  起始角度
     * @param sweepAngle  扫过角度
     */
    public void drawCornerShadow(Canvas canvas, Matrix matrix, RectF bounds, int offset, float startAngle, float sweepAngle)
    {
        // 判断扫过角是否为负
        boolean sweepAngleIsNegative = sweepAngle < 0.0f;
        // 阴影路径
        Path path = arcPath;
        // 根据扫过角的正负确定渐变颜色顺序：
        // 负扫过角时：透明，浅色，中间色，深色
        // 否则：透明，深色，中间色，浅色
        if (sweepAngleIsNegative)
        {
            // A negative sweep builds no clip path and keeps the bounds as given, so the whole
            // wedge is painted, going from transparent to dark toward the rim.
            RADIAL_COLORS[0] = 0;
            RADIAL_COLORS[1] = lightColor;
            RADIAL_COLORS[2] = mediumColor;
            RADIAL_COLORS[3] = darkColor;
        }
        else
        {
            // The pie-slice path is built from the bounds before they grow, so it outlines the
            // original corner that is clipped out later.
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            float pathEdgeLength = -offset;
            // A negative inset grows the caller's RectF by offset on every side: width 20 with
            // offset 4 becomes 28.
            bounds.inset(pathEdgeLength, pathEdgeLength);

            RADIAL_COLORS[0] = 0;
            RADIAL_COLORS[1] = darkColor;
            RADIAL_COLORS[2] = mediumColor;
            RADIAL_COLORS[3] = lightColor;
        }
        // 扇形半径（边界宽度除以2）
        float boundsWidth = bounds.width() / 2.0f;
        // RadialGradient rejects a radius of zero or less, so such bounds draw nothing.
        if (boundsWidth <= 0.0f)
        {
            return;
        }

        // 第二个渐变点 1 - （阴影偏移 / 扇形半径）
        float offsetRadiusRatio = 1.0f - offset / boundsWidth;
        // {0.0, offsetRadiusRatio, (offsetRadiusRatio + 1) / 2, 1.0}
        RADIAL_STOPS[1] = offsetRadiusRatio;
        // 第三个渐变点 (offsetRadiusRatio + 1) / 2
        RADIAL_STOPS[2] = offsetRadiusRatio + (1.0f - offsetRadiusRatio) / 2.0f;
        // 圆角阴影渐变
        RadialGradient shader = new RadialGradient(
                bounds.centerX(), bounds.centerY(),
                boundsWidth,
                RADIAL_COLORS,
                RADIAL_STOPS,
                Shader.TileMode.CLAMP
        );

        // Worked stops: radius 14 and offset 4 give stop 1 = 1 - 4/14 ≈ 0.714, which is the
        // original radius of 10 out of 14, and stop 2 ≈ 0.857, halfway to the rim.
        radialPaint.setShader(shader);

        canvas.save();
        // The caller's matrix and the following height/width scale, which turns the circular
        // gradient into an ellipse for non-square bounds, are both undone by restore.
        canvas.concat(matrix);

        // 画布垂直缩放 bounds 高度除以 bounds 宽度
        canvas.scale(1.0f, bounds.height() / bounds.width());

        // For a non-negative sweep the original slice is excluded, leaving only the ring between
        // the old edge and the grown bounds.
        if (!sweepAngleIsNegative)
        {
            // 排除扇形区域，只在其外部绘制阴影
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clearPaint);
        }

        canvas.drawArc(bounds, startAngle, sweepAngle, true, radialPaint);

        canvas.restore();
    }

    public void drawEdgeShadow(Canvas canvas, Matrix matrix, RectF bounds, int offset)
    {
        // 底边扩展 offset，然后整体上移 offset
        bounds.bottom += offset;
        // Example: top 10, bottom 30 and offset 5 become top 5, bottom 30, so the strip reaches
        // offset above its original top.
        bounds.offset(0, -offset);

        LINEAR_COLORS[0] = lightColor;
        LINEAR_COLORS[1] = mediumColor;
        LINEAR_COLORS[2] = darkColor;

        Shader shader = new LinearGradient(
                bounds.left, bounds.top,
                bounds.left, bounds.bottom,
                LINEAR_COLORS,
                LINEAR_STOPS,
                Shader.TileMode.CLAMP
        );

        linearPaint.setShader(shader);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, linearPaint);
        canvas.restore();
    }

    /**
     * Returns the renderer's own paint, whose color setShadowColor keeps at the alpha 68 tone.
     */
    public Paint getColorPaint()
    {
        return colorPaint;
    }

    /**
     * setAlphaComponent keeps the RGB and replaces any existing alpha: black yields 0x44000000,
     * 0x14000000 and 0x00000000.
     */
    public void setShadowColor(int color)
    {
        // 深色，透明度 68
        darkColor = ColorUtils.setAlphaComponent(color, SHADOW_OUTSIDE_ALPHA);
        // 中间色，透明度 20
        mediumColor = ColorUtils.setAlphaComponent(color, SHADOW_MIDDLE_ALPHA);
        // 透明
        lightColor = ColorUtils.setAlphaComponent(color, 0);

        // 颜色画笔使用深色
        colorPaint.setColor(darkColor);
    }
}
