/*
 * Holds typed references to the views of the dialog_input layout: the root LinearLayout, the two
 * text inputs, and the cancel and confirm labels. inflate builds the layout and hands it to bind.
 * bind looks up each required view in turn and throws a NullPointerException that names the first
 * id it cannot find, so a binding is never returned with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the dialog_input layout (app.dialog2.InputDialogFragment).
 */
public final class InputDialogBinding {
  private final LinearLayout root;

  public final EditText titleInput;

  public final EditText subtitleInput;

  public final TextView cancelButton;

  public final TextView confirmButton;

  private InputDialogBinding(LinearLayout root, EditText titleInput, EditText subtitleInput, TextView cancelButton, TextView confirmButton) {
    this.root = root;
    this.titleInput = titleInput;
    this.subtitleInput = subtitleInput;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static InputDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    // Inflating with attachToParent false and adding the view afterwards makes the returned root
    // the layout itself; inflating with true would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InputDialogBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Any break leaves this labeled block before the constructor and falls through to the error
    // below, with id still naming the failed lookup.
    missingId: {
      id = R.id.titleInput;
      EditText titleInput = rootView.findViewById(id);
      if (titleInput == null) {
        break missingId;
      }

      id = R.id.subtitleInput;
      EditText subtitleInput = rootView.findViewById(id);
      if (subtitleInput == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout. Any other root fails here with a
      // ClassCastException, not with the missing-view error.
      return new InputDialogBinding((LinearLayout) rootView, titleInput, subtitleInput, cancelButton, confirmButton);
    }
    // getResourceName gives the full resource name, for example one ending in "id/confirmButton",
    // so the message points at the view that is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
