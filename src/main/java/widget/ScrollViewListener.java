package widget;

import com.velritec.ppt.utils.MyScrollView;

/**
 * Told by MyScrollView of every scroll change, with the new and the old position.
 */
public interface ScrollViewListener {
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldX, int oldY);
}
