/*
 * Inflates or wraps the activity_editor layout and looks up its status bar and container by ID,
 * failing early with the resource name of the first view it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the activity_editor layout, all non-null once bound.
 */
public final class ActivityEditorBinding {
  private final LinearLayout root;

  public final View statusBar;

  public final FrameLayout container;

  private ActivityEditorBinding(LinearLayout root, View statusBar, FrameLayout container) {
    this.root = root;
    this.statusBar = statusBar;
    this.container = container;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityEditorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so bind receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEditorBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // A missing view breaks out of this block past the return, straight to the throw below.
    missingId: {
      id = R.id.status_bar;
      View statusBar = (View) rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's root must be one.
      return new ActivityEditorBinding((LinearLayout) rootView, statusBar, container);
    }
    // getResourceName gives the full package:type/name form of the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
