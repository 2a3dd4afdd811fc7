/*
 * Binds the fragment_ai_text_creation layout: an input field, a language label, a count label and
 * four button-like views, under a LinearLayout root. Inflate creates the tree unattached, adds it
 * to the parent only when asked, and passes the root to bind. Bind resolves the seven ids in order
 * and fails fast with the name of the first one missing. The resulting object only holds final
 * references and adds no behaviour of its own.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_ai_text_creation layout, all non-null once bound.
 */
public final class FragmentAiTextCreationBinding {
  private final LinearLayout root;

  /**
   * The four buttons are typed as plain View, so any clickable view class may carry these ids
   * without failing a cast in bind.
   */
  public final View backButton;

  public final View functionDialogButton;

  /**
   * Must be an EditText or a subclass; bind casts to that type.
   */
  public final EditText inputEditText;

  /**
   * languageTextView and countTextView need only be TextViews, so an EditText would also pass the
   * cast.
   */
  public final TextView languageTextView;

  public final TextView countTextView;

  public final View clearButton;

  public final View generateButton;

  /**
   * Reached only from bind, after every argument has been checked against null.
   */
  private FragmentAiTextCreationBinding(LinearLayout root, View backButton, View functionDialogButton, EditText inputEditText, TextView languageTextView, TextView countTextView, View clearButton, View generateButton) {
    this.root = root;
    this.backButton = backButton;
    this.functionDialogButton = functionDialogButton;
    this.inputEditText = inputEditText;
    this.languageTextView = languageTextView;
    this.countTextView = countTextView;
    this.clearButton = clearButton;
    this.generateButton = generateButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Null parent: the root is returned detached and without layout params from a container.
   */
  public static FragmentAiTextCreationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAiTextCreationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent. Attaching is done
    // by hand below, and it throws NullPointerException if attachToParent is true with a null
    // parent.
    View root = inflater.inflate(R.layout.fragment_ai_text_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that finds no view, or ClassCastException if
   * rootView is not a LinearLayout or a view has the wrong class.
   */
  public static FragmentAiTextCreationBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Breaking out of this labeled block skips the return and lands on the throw. Only a run where
    // all seven lookups succeed builds a binding.
    missingId: {
      id = R.id.back_button;
      View backButton = (View) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.function_dialog_button;
      View functionDialogButton = (View) rootView.findViewById(id);
      if (functionDialogButton == null) {
        break missingId;
      }

      id = R.id.input_edit_text;
      EditText inputEditText = (EditText) rootView.findViewById(id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.language_text_view;
      TextView languageTextView = (TextView) rootView.findViewById(id);
      if (languageTextView == null) {
        break missingId;
      }

      id = R.id.count_text_view;
      TextView countTextView = (TextView) rootView.findViewById(id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.clear_button;
      View clearButton = (View) rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.generate_button;
      View generateButton = (View) rootView.findViewById(id);
      if (generateButton == null) {
        break missingId;
      }

      // Example: if only clear_button is missing, the first five lookups pass, id becomes
      // R.id.clear_button, the lookup returns null, and the error names clear_button.
      return new FragmentAiTextCreationBinding((LinearLayout) rootView, backButton, functionDialogButton, inputEditText, languageTextView, countTextView, clearButton, generateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
