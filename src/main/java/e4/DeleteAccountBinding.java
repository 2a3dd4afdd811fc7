/*
 * Wraps an inflated activity_delete_account layout in one object holding the warning text, the
 * confirmation input and both buttons. inflate creates the layout and passes its root to bind.
 * bind checks the four ids in order and builds the binding only when all of them resolve.
 */
package e4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the activity_delete_account layout, all non-null once bound.
 */
public final class DeleteAccountBinding {
  private final LinearLayout root;

  public final TextView warningText;

  public final EditText confirmInput;

  public final TextView cancelButton;

  public final TextView confirmButton;

  /**
   * Reached only from bind, once every view has been found.
   */
  private DeleteAccountBinding(LinearLayout root, TextView warningText, EditText confirmInput, TextView cancelButton, TextView confirmButton) {
    this.root = root;
    this.warningText = warningText;
    this.confirmInput = confirmInput;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static DeleteAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeleteAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here, so the result is always the layout
    // root; attaching, when asked, happens on the next line.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeleteAccountBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Each break leaves this block before the return and lands on the throw, with id holding the
    // view that was not found.
    missingId: {
      id = R.id.warning_text;
      TextView warningText = (TextView) rootView.findViewById(id);
      if (warningText == null) {
        break missingId;
      }

      id = R.id.confirm_input;
      // The view under confirm_input must be an EditText, or this cast throws ClassCastException.
      EditText confirmInput = (EditText) rootView.findViewById(id);
      if (confirmInput == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = (TextView) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = (TextView) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new DeleteAccountBinding((LinearLayout) rootView, warningText, confirmInput, cancelButton, confirmButton);
    }
    // The full resource name makes the exception say which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
