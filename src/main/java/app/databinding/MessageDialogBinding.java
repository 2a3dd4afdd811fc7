/*
 * Binds the simple message dialog's layout to its title, message, cancel and confirm views.
 * inflate creates the tree unattached, with the one-argument form using no parent. It may add the
 * tree to a parent, then calls bind. bind finds each view by id and returns a binding only when
 * all four exist. Otherwise it throws a NullPointerException naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the dialog_simple_message layout (MessageDialog).
 */
public final class MessageDialogBinding {
  /**
   * Cast to LinearLayout in bind.
   */
  private final LinearLayout root;

  public final TextView tvTitle;

  public final TextView tvMessage;

  /**
   * Typed only as View, so it can take clicks but offers no text methods.
   */
  public final View btnCancel;

  public final TextView btnConfirm;

  private MessageDialogBinding(LinearLayout root, TextView tvTitle, TextView tvMessage, View btnCancel, TextView btnConfirm) {
    this.root = root;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With a null parent the root's layout_ attributes produce no LayoutParams.
   */
  public static MessageDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MessageDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_simple_message, parent, false);
    // Requires a non-null parent; addView on null would throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessageDialogBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // The first null lookup breaks to the throw, leaving that view's id in id.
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

      id = R.id.btnCancel;
      View btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      return new MessageDialogBinding((LinearLayout) rootView, tvTitle, tvMessage, btnCancel, btnConfirm);
    }
    // Resource name of the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
