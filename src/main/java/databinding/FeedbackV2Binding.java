/*
 * Inflates the feedback_v2 layout, or wraps one already inflated, and holds its title bar, close
 * and submit views and a RecyclerView in final fields. bind looks the four ids up in a fixed order
 * and throws a NullPointerException naming the first missing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the feedback_v2 layout (FeedBackV2Activity).
 */
public final class FeedbackV2Binding {
  private final LinearLayout root;

  public final View titleBar;

  public final View closeButton;

  public final RecyclerView recyclerView;

  public final View submitButton;

  private FeedbackV2Binding(LinearLayout root, View titleBar, View closeButton, RecyclerView recyclerView, View submitButton) {
    this.root = root;
    this.titleBar = titleBar;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With no parent the root gets no layout params from a parent and is left unattached.
   */
  public static FeedbackV2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FeedbackV2Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.feedback_v2, parent, false);
    // The inflater returned the layout's own root because it was not allowed to attach; attaching
    // here keeps bind on that root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeedbackV2Binding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.titleBar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.closeButton;
      View closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // Only recyclerView is typed beyond View, so it alone can fail with ClassCastException on a
      // wrong type.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      View submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      return new FeedbackV2Binding((LinearLayout) rootView, titleBar, closeButton, recyclerView, submitButton);
    }
    // Example: if closeButton is missing, titleBar passes, the second lookup breaks out and the
    // message ends with closeButton's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
