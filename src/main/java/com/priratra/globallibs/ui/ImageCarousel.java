/*
 * Cycles an ImageView through drawable frames, each held for its own delay. Every frame schedules
 * the next one through AppUtils.runDelayed. The carousel observes the owner's lifecycle and drops
 * the view on destroy, which ends the chain at the next scheduled call.
 */
package com.priratra.globallibs.ui;

import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.core.AppUtils;

import java.util.List;

/**
 * 无感的帧动画
 */
public class ImageCarousel implements LifecycleObserver {
    // 每帧停留时间
    List durations;
    // 轮播图资源ID列表
    List frames;
    int frameIndex = 0;
    ImageView imageView;

    public void start(
            LifecycleOwner lifecycleOwner,
            ImageView imageView,
            List durations,
            List frames
    ) {
        this.imageView = imageView;
        this.durations = durations;
        this.frames = frames;
        lifecycleOwner.getLifecycle().addObserver(this);
        showNextFrame();
    }

    private void onTimerTick() {
        showNextFrame();
    }

    private void showNextFrame() {
        if (imageView == null) return;
        // The counter keeps growing and the modulo wraps it, so with three frames the index runs
        // 0, 1, 2, 0 and so on. frames must not be empty, and durations must have an Integer at
        // every frame index.
        int index = frameIndex % frames.size();
        imageView.setImageResource((int) frames.get(index));
        frameIndex++;
        // The delay comes from the same index as the frame just shown.
        AppUtils.runDelayed((int) durations.get(index), () -> onTimerTick());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destory() {
        // Clearing the view is all that stops the cycle: showNextFrame returns early and schedules
        // nothing more.
        imageView = null;
    }
}
