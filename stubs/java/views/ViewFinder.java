package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the view-binding library's ViewBindings.findChildViewById (outside code, not on
 * Maven Central), under the name the app's bindings call: the first child of rootView that holds
 * a view with the id, searched child by child; the root itself is not matched.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
