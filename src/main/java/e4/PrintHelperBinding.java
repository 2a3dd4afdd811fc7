/*
 * Wraps an inflated activity_print_helper layout, whose only looked-up view is the back button.
 * inflate creates the layout and passes its root to bind, which throws when back_button is
 * missing.
 */
package e4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the activity_print_helper layout, all non-null once bound.
 */
public final class PrintHelperBinding {
  private final LinearLayout root;

  public final TextView backButton;

  private PrintHelperBinding(LinearLayout root, TextView backButton) {
    this.root = root;
    this.backButton = backButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static PrintHelperBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrintHelperBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, so the root returned here is the layout root
    // and not the parent.
    View root = inflater.inflate(R.layout.activity_print_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrintHelperBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // If the lookup fails, the break skips the return and reaches the throw below.
    missingId: {
      id = R.id.back_button;
      TextView backButton = (TextView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new PrintHelperBinding((LinearLayout) rootView, backButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
