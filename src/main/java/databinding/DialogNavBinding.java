package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velritec.ppt.R;

/**
 * The root of the dialog_nav layout (NavDialogFragment), which holds the login pages' NavHostFragment
 * under the id navHost.
 */
public final class DialogNavBinding {
  private final FrameLayout root;

  private DialogNavBinding(FrameLayout root) {
    this.root = root;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static DialogNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogNavBinding bind(View rootView) {
    return new DialogNavBinding((FrameLayout) rootView);
  }
}
