/*
 * Paint subclass with constructors for flags and a Porter-Duff transfer mode; it ignores locale
 * changes and clamps alpha to 0..255.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import com.airbnb.lottie.utils.MiscUtils;

public class AlphaPaint extends Paint {
    public AlphaPaint(int flags) {
        super(flags);
    }

    public AlphaPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        this.setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaPaint(PorterDuff.Mode mode) {
        this.setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaPaint() {
    }

    /**
     * Locale lists passed in are discarded, so the paint keeps the locales it already has.
     */
    @Override
    public void setTextLocales(LocaleList locales) {}

    @Override
    public void setAlpha(int a) {
        if (Build.VERSION.SDK_INT < 30) {
            // Below API 30 the alpha is written straight into the color's top byte
            int color = this.getColor();
            // Keeps the red, green and blue bytes and clears alpha; e.g. color 0x80FF0000 with a =
            // 64 becomes 0x40FF0000, and a = 300 clamps to 255.
            color &= 16777215;
            color |= MiscUtils.clamp(a, 0, 255) << 24;
            this.setColor(color);
        } else {
            // From API 30, the platform setter receives the same clamped value.
            super.setAlpha(MiscUtils.clamp(a, 0, 255));
        }

    }
}
