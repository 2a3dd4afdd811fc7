/*
 * Inflates the dialog_template_detail layout, or wraps one already inflated, and holds its close,
 * save and use buttons, title and star text views and the preview RecyclerView in final fields.
 * bind looks the six ids up in a fixed order and throws a NullPointerException naming the first
 * missing one, so nothing in a returned binding is null.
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
 * Typed handles to the views of the dialog_template_detail layout, all non-null once bound.
 */
public final class DialogTemplateDetailBinding {
  private final LinearLayout root;

  public final View closeButton;

  public final TextView title;

  public final TextView starButton;

  public final RecyclerView previewList;

  public final View saveButton;

  public final View useButton;

  private DialogTemplateDetailBinding(LinearLayout root, View closeButton, TextView title, TextView starButton, RecyclerView previewList, View saveButton, View useButton) {
    this.root = root;
    this.closeButton = closeButton;
    this.title = title;
    this.starButton = starButton;
    this.previewList = previewList;
    this.saveButton = saveButton;
    this.useButton = useButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * A null parent gives the root no layout params from a parent and leaves it unattached.
   */
  public static DialogTemplateDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogTemplateDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // false stops the inflater attaching, so it returns the layout's own root for bind; parent is
    // used only for layout params here.
    View root = inflater.inflate(R.layout.dialog_template_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, else addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogTemplateDetailBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.close_button;
      // The cast to View never fails, so any view type under this id is accepted; typed fields
      // such as previewList fail with ClassCastException on a wrong type.
      View closeButton = (View) rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.star_button;
      TextView starButton = (TextView) rootView.findViewById(id);
      if (starButton == null) {
        break missingId;
      }

      id = R.id.preview_list;
      RecyclerView previewList = (RecyclerView) rootView.findViewById(id);
      if (previewList == null) {
        break missingId;
      }

      id = R.id.save_button;
      View saveButton = (View) rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.use_button;
      View useButton = (View) rootView.findViewById(id);
      if (useButton == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; the root must be a LinearLayout or the
      // cast throws.
      return new DialogTemplateDetailBinding((LinearLayout) rootView, closeButton, title, starButton, previewList, saveButton, useButton);
    }
    // Only the first missing id is named, since the block is left at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
