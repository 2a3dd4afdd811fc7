package util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Edge-to-edge window and system-bar insets: the one helper of this role. Sides are 0 left, 1 top,
 * 2 right, 3 bottom; a view given no sides is padded on all four.
 */
public abstract class WindowUtils {

    /**
     * Lets the content draw behind transparent status and navigation bars; the views then take the
     * insets through setupRootView.
     */
    public static void fit(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
    }

    /**
     * Dark bar icons for a light status / navigation bar background.
     */
    public static void setupSystemBars(Activity activity, boolean lightStatusBar, boolean lightNavigationBar) {
        fit(activity);
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(lightStatusBar);
        controller.setAppearanceLightNavigationBars(lightNavigationBar);
    }

    /**
     * Adds the system-bar insets of the given sides to the view's own padding, again on every inset
     * change.
     */
    public static void setupRootView(View view, int... sides) {
        final int left = view.getPaddingLeft(), top = view.getPaddingTop();
        final int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
        final boolean[] on = new boolean[4];
        for (int side : sides) {
            on[side] = true;
        }
        if (sides.length == 0) {
            on[0] = on[1] = on[2] = on[3] = true;
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(left + (on[0] ? bars.left : 0), top + (on[1] ? bars.top : 0),
                    right + (on[2] ? bars.right : 0), bottom + (on[3] ? bars.bottom : 0));
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }
}
