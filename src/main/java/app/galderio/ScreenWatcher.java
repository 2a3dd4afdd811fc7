package app.galderio;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Watches the editor's screen. While the soft keyboard covers part of it, raiseOffset holds the
 * covered height (in dp, the page's CSS pixels) and the listener hears onFocusChanged(true); when
 * it goes, onFocusChanged(false). pause() and resume() bracket the time the screen is not shown:
 * after longer than leaveSeconds away, resume() tells the listener onUserLeave.
 */
public class ScreenWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface Listener {
        void onUserLeave();

        void onFocusChanged(boolean isFloat);
    }

    public float raiseOffset;
    private final View root;
    private final int leaveSeconds;
    private final Listener listener;
    private boolean keyboardShown;
    private long pausedAt;

    public ScreenWatcher(AppCompatActivity activity, int leaveSeconds, Listener listener) {
        this.root = activity.getWindow().getDecorView();
        this.leaveSeconds = leaveSeconds;
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getHeight() - visible.bottom;
        // A keyboard covers more than a fifth of the screen; system bars cover less.
        boolean shown = covered > root.getHeight() / 5;
        if (shown) {
            raiseOffset = covered / root.getResources().getDisplayMetrics().density;
        }
        if (shown != keyboardShown) {
            keyboardShown = shown;
            listener.onFocusChanged(shown);
        }
    }

    public void pause() {
        pausedAt = SystemClock.elapsedRealtime();
    }

    public void resume() {
        long away = pausedAt == 0 ? 0 : SystemClock.elapsedRealtime() - pausedAt;
        pausedAt = 0;
        if (away > leaveSeconds * 1000L) {
            listener.onUserLeave();
        }
    }
}
