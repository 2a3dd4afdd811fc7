/*
 * Inflates the fragment_ai_custom_creation layout, or wraps one already inflated, and holds ten
 * child views in final fields: several buttons, an input EditText and text views for language,
 * count and file info. Both inflate overloads end in bind, which looks each id up in a fixed
 * order. It throws a NullPointerException naming the first one missing, so callers can use every
 * field without null checks.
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
 * Typed handles to the views of the fragment_ai_custom_creation layout, all non-null once bound.
 */
public final class FragmentAiCustomCreationBinding {
  private final LinearLayout root;

  public final View backButton;

  public final View fileTypeButton;

  public final EditText inputText;

  public final TextView languageText;

  public final TextView countText;

  public final View clearButton;

  public final TextView selectFileButton;

  public final TextView fileInfoText;

  public final View deleteFileButton;

  public final View generateButton;

  private FragmentAiCustomCreationBinding(LinearLayout root, View backButton, View fileTypeButton, EditText inputText, TextView languageText, TextView countText, View clearButton, TextView selectFileButton, TextView fileInfoText, View deleteFileButton, View generateButton) {
    this.root = root;
    this.backButton = backButton;
    this.fileTypeButton = fileTypeButton;
    this.inputText = inputText;
    this.languageText = languageText;
    this.countText = countText;
    this.clearButton = clearButton;
    this.selectFileButton = selectFileButton;
    this.fileInfoText = fileInfoText;
    this.deleteFileButton = deleteFileButton;
    this.generateButton = generateButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * A null parent gives the root no layout params from a parent and leaves it unattached.
   */
  public static FragmentAiCustomCreationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAiCustomCreationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout's own root for bind;
    // parent only lends layout params.
    View root = inflater.inflate(R.layout.fragment_ai_custom_creation, parent, false);
    // parent must be non-null when attachToParent is true, else addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAiCustomCreationBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.back_button;
      // The cast to View cannot fail, so any view type under this id passes; only the TextView and
      // EditText fields can throw ClassCastException.
      View backButton = (View) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.file_type_button;
      View fileTypeButton = (View) rootView.findViewById(id);
      if (fileTypeButton == null) {
        break missingId;
      }

      id = R.id.input_text;
      // inputText must be an EditText; a plain TextView under input_text throws
      // ClassCastException.
      EditText inputText = (EditText) rootView.findViewById(id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.language_text;
      TextView languageText = (TextView) rootView.findViewById(id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = (TextView) rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.clear_button;
      View clearButton = (View) rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.select_file_button;
      TextView selectFileButton = (TextView) rootView.findViewById(id);
      if (selectFileButton == null) {
        break missingId;
      }

      id = R.id.file_info_text;
      TextView fileInfoText = (TextView) rootView.findViewById(id);
      if (fileInfoText == null) {
        break missingId;
      }

      id = R.id.delete_file_button;
      View deleteFileButton = (View) rootView.findViewById(id);
      if (deleteFileButton == null) {
        break missingId;
      }

      id = R.id.generate_button;
      View generateButton = (View) rootView.findViewById(id);
      if (generateButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the root must be a LinearLayout or the
      // cast throws.
      return new FragmentAiCustomCreationBinding((LinearLayout) rootView, backButton, fileTypeButton, inputText, languageText, countText, clearButton, selectFileButton, fileInfoText, deleteFileButton, generateButton);
    }
    // Example: if file_info_text is absent, the first seven lookups pass and the eighth breaks out
    // with id still R.id.file_info_text. delete_file_button and generate_button are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
