/*
 * Holds an ImageView reference and a frame index, and drops the view reference once the observed
 * lifecycle reaches ON_DESTROY.
 */
package com.priratra.globallibs.ui;

import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class ImageGif implements LifecycleObserver {
    ImageView imageView;
    int frameIndex = 0;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destory() {
        imageView = null;
    }
}
