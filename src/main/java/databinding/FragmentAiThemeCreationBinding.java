/*
 * Binds the fragment_ai_theme_creation layout. Inflate builds the tree unattached, optionally adds
 * it to the parent, then bind finds six children by id and hands them with the LinearLayout root
 * to the private constructor. Any missing id aborts binding with a NullPointerException carrying
 * that id's resource name. The fields are final, so a binding stays tied to the tree it was built
 * from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_ai_theme_creation layout, all non-null once bound.
 */
public final class FragmentAiThemeCreationBinding {
  private final LinearLayout root;

  public final View backButton;

  public final View settingsButton;

  /**
   * Typed as TextView, so the cast in bind accepts an EditText as well as a plain TextView under
   * input. The same applies to preview.
   */
  public final TextView input;

  public final TextView preview;

  public final RecyclerView recycler;

  public final View confirmButton;

  /**
   * Private, so bind is the only way in; it passes only non-null views.
   */
  private FragmentAiThemeCreationBinding(LinearLayout root, View backButton, View settingsButton, TextView input, TextView preview, RecyclerView recycler, View confirmButton) {
    this.root = root;
    this.backButton = backButton;
    this.settingsButton = settingsButton;
    this.input = input;
    this.preview = preview;
    this.recycler = recycler;
    this.confirmButton = confirmButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Null parent: the root is not attached and gets no layout params from a container.
   */
  public static FragmentAiThemeCreationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAiThemeCreationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the layout root that bind casts to LinearLayout; with
    // true it would return parent.
    View root = inflater.inflate(R.layout.fragment_ai_theme_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id in lookup order, or ClassCastException
   * for a view or root of the wrong class.
   */
  public static FragmentAiThemeCreationBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.back_button;
      View backButton = (View) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.settings_button;
      View settingsButton = (View) rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.input;
      TextView input = (TextView) rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.preview;
      TextView preview = (TextView) rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      View confirmButton = (View) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // Reached only after all six lookups found a view. The LinearLayout cast on rootView can
      // still throw at this point.
      return new FragmentAiThemeCreationBinding((LinearLayout) rootView, backButton, settingsButton, input, preview, recycler, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
