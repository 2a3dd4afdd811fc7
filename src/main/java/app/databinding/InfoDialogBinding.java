/*
 * Wraps the dialog_info layout's root and its two text views in one holder: inflate builds the
 * layout and passes it to bind, which looks up each required view and throws, naming the first
 * missing one, if any lookup fails.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the dialog_info layout (InfoDialog's banner).
 */
public final class InfoDialogBinding {
  private final LinearLayout root;

  public final TextView tvTitle;

  public final TextView tvMessage;

  private InfoDialogBinding(LinearLayout root, TextView tvTitle, TextView tvMessage) {
    this.root = root;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static InfoDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root rather than the parent; a non-null parent
    // is needed only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InfoDialogBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // A break leaves this block with id still set to the view that was not found, skipping the
    // constructor.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new InfoDialogBinding((LinearLayout) rootView, tvTitle, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
