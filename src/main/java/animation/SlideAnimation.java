package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import enums.AnimationType;

/**
 * Base of the popup animations: the animated view, the duration in ms and the direction it slides
 * from. skipExit is set while the exit animation that configure() watches is running.
 */
public abstract class SlideAnimation {
    public View view;
    public int duration;
    public AnimationType direction;
    protected boolean skipExit;
    public boolean captured;

    public SlideAnimation(View view, int duration, AnimationType direction) {
        this.view = view;
        this.duration = duration;
        this.direction = direction;
    }

    public abstract void captureStartState();

    public abstract void startEnterAnimation();

    public abstract void startExitAnimation();

    protected ViewPropertyAnimator configure(ViewPropertyAnimator animator) {
        return animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                skipExit = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                skipExit = false;
            }
        });
    }
}
