/*
 * Slides a view between its resting translation and a spot just past its parent's edge, on the
 * side named by direction. captureStartState saves the current translation as the on-screen
 * target, shifts the view offscreen and saves that position as the end values. startEnterAnimation
 * then animates back to the saved start, and startExitAnimation animates out again unless skipExit
 * is set. The right and bottom cases read the parent's measured size, so the parent must have been
 * measured first.
 */
package animation;

import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;

import enums.AnimationType;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class SlideInAnimation extends SlideAnimation {
    /**
     * Translation the view had before moveOffscreen, and the target startEnterAnimation animates
     * back to; these stay 0 until captureStartState sets them.
     */
    public float startTranslationX;
    public float startTranslationY;
    /**
     * Offscreen translation; captureStartState stores the shifted value, and startExitAnimation
     * overwrites the axis it moves with an absolute offset.
     */
    public float endTranslationX;
    public float endTranslationY;

    public SlideInAnimation(View v, int duration, AnimationType animationType) {
        super(v, duration, animationType);
    }

    @Override
    public void startExitAnimation() {
        if (skipExit)
            return;
        ViewPropertyAnimator ani = null;
        switch (direction) {
            case TranslateFromLeft: {
                // Moving by minus the right edge puts that edge at the parent's left: a view
                // spanning 100..300 gets translation -300 and ends at -200..0.
                endTranslationX = -view.getRight();
                ani = view.animate().translationX(endTranslationX);
            }
            break;
            case TranslateFromRight: {
                // Puts the left edge at the parent's right edge: with parent width 1080 and left
                // 100 this gives 980. Any earlier translation is replaced, not added.
                endTranslationX = ((View) view.getParent()).getMeasuredWidth() - view.getLeft();
                ani = view.animate().translationX(endTranslationX);
            }
            break;
            case TranslateFromTop: {
                endTranslationY = -view.getBottom();
                ani = view.animate().translationY(endTranslationY);
            }
            break;
            case TranslateFromBottom: {
                endTranslationY = ((View) view.getParent()).getMeasuredHeight() - view.getTop();
                ani = view.animate().translationY(endTranslationY);
            }
            break;
        }
        if (ani != null) {
            // The exit slide runs for 80% of duration, so 500 becomes 400 ms. Only this path goes
            // through configure().
            configure(ani.setInterpolator(new FastOutSlowInInterpolator()).setDuration((long) (duration * 0.8)).withLayer()).start();
        }
    }

    @Override
    public void startEnterAnimation() {
        ViewPropertyAnimator ani = null;
        switch (direction) {
            case TranslateFromLeft:
            case TranslateFromRight: {
                // Only the axis of the slide is animated back; the other axis keeps its current
                // translation.
                ani = view.animate().translationX(startTranslationX);
            }
            break;
            case TranslateFromTop:
            case TranslateFromBottom: {
                ani = view.animate().translationY(startTranslationY);
            }
        }
        if (ani != null) {
            ani.setInterpolator(new FastOutSlowInInterpolator()).setDuration(duration).withLayer().start();
        }
        // Logs the Y translation at the moment the animation starts, before any frame has run.
        Log.e("part","start: " + view.getTranslationY() + "  endy: " + startTranslationY);
    }

    @Override
    public void captureStartState() {
        if (!captured) {
            startTranslationX = view.getTranslationX();
            startTranslationY = view.getTranslationY();

            moveOffscreen();

            endTranslationX = view.getTranslationX();
            endTranslationY = view.getTranslationY();
        }
    }

    private void moveOffscreen() {
        switch (direction) {
            case TranslateFromLeft:
                // Unlike startExitAnimation(), this adds to the existing translation rather than
                // replacing it.
                view.setTranslationX(-view.getRight() + view.getTranslationX());
                break;
            case TranslateFromRight:
                // Offset plus current translation: parent width 1080, left 100 and translation 20
                // give 1000.
                view.setTranslationX((((View) view.getParent()).getMeasuredWidth() - view.getLeft()) + view.getTranslationX());
                break;
            case TranslateFromTop:
                view.setTranslationY(-view.getBottom() + view.getTranslationY());
                break;
            case TranslateFromBottom:
                view.setTranslationY((((View) view.getParent()).getMeasuredHeight() - view.getTop()) + view.getTranslationY());
                break;
        }
    }
}
