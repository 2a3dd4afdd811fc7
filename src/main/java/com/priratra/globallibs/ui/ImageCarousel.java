package com.priratra.globallibs.ui;

import android.widget.ImageView;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.l_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.t_2;

import app.core.AppUtils;

import java.util.List;

/**
 * 无感的帧动画
 */
public class ImageCarousel implements s_2 {
    // 每帧停留时间
    List durations;
    // 轮播图资源ID列表
    List frames;
    int frameIndex = 0;
    ImageView imageView;

    /**
     * Hooks into the owner's lifecycle and shows the first frame at once. frames and durations are
     * matched by index, must hold integers, and frames must not be empty.
     */
    public void start(
            t_2 lifecycleOwner,
            ImageView imageView,
            List durations,
            List frames
    ) {
        this.imageView = imageView;
        this.durations = durations;
        this.frames = frames;
        lifecycleOwner.getLifecycle().a(this);
        showNextFrame();
    }

    private void onTimerTick() {
        showNextFrame();
    }

    private void showNextFrame() {
        // imageView is cleared on destroy, which ends the delayed chain here.
        if (imageView == null) return;
        // Wraps around the frame list; each frame stays for its own duration before the next one.
        int resId = frameIndex % frames.size();
        imageView.setImageResource((int) frames.get(resId));
        frameIndex++;
        AppUtils.runDelayed((int) durations.get(resId), () -> onTimerTick());
    }

    @d0_2(l_2.a_2.ON_DESTROY)
    void destory() {
        imageView = null;
    }
}
