/*
 * Inflates or wraps the ai_ppt layout and returns its FrameLayout root; no child view is looked
 * up, so binding is only a cast of the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the ai_ppt layout, all non-null once bound.
 */
public final class AiPptBinding {
  private final FrameLayout root;

  private AiPptBinding(FrameLayout root) {
    this.root = root;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static AiPptBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AiPptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout's own root rather than parent; a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.ai_ppt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AiPptBinding bind(View rootView) {
    return new AiPptBinding((FrameLayout) rootView);
  }
}
