/*
 * Inflates the dialog_message layout, or wraps one already inflated, and exposes its title and
 * content text views, cancel and confirm buttons and a divider as final fields. bind checks the
 * five ids in a fixed order and throws a NullPointerException naming the first one missing, so a
 * returned binding holds only non-null views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the dialog_message layout (MessageDialogFragment).
 */
public final class DialogMessageBinding {
  private final LinearLayout root;

  public final TextView titleView;

  public final TextView contentView;

  public final TextView cancelButton;

  public final View divider;

  public final TextView confirmButton;

  private DialogMessageBinding(LinearLayout root, TextView titleView, TextView contentView, TextView cancelButton, View divider, TextView confirmButton) {
    this.root = root;
    this.titleView = titleView;
    this.contentView = contentView;
    this.cancelButton = cancelButton;
    this.divider = divider;
    this.confirmButton = confirmButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static DialogMessageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogMessageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    // The inflater was told not to attach, so it returned the layout's own root; adding it here
    // keeps bind working on that root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogMessageBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.contentView;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is taken as a plain View, so any view type under this id passes; only its absence
      // fails.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all five lookups
      // succeeded.
      return new DialogMessageBinding((LinearLayout) rootView, titleView, contentView, cancelButton, divider, confirmButton);
    }
    // Example: with contentView absent, titleView passes, the second lookup breaks out and the
    // message names contentView's resource; cancelButton and later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
