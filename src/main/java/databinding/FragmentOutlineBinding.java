/*
 * Binds the fragment_outline layout: an editable outline, a tree list and panels such as
 * generatePanel and errorLayout, under a LinearLayout root. Inflate creates the tree unattached,
 * attaches it only on request, and passes the root to bind. Bind resolves nine ids in order and
 * stops at the first missing one with a NullPointerException naming it. The binding holds only
 * final references set once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_outline layout, all non-null once bound.
 */
public final class FragmentOutlineBinding {
  private final LinearLayout root;

  /**
   * Most views here are plain View, so any class works under those ids; only outlineEdit and
   * outlineTree are narrowed by casts in bind.
   */
  public final View backButton;

  public final View debugButton;

  public final View generatePanel;

  public final View loadingDot;

  /**
   * Must be an EditText or a subclass, or bind throws ClassCastException.
   */
  public final EditText outlineEdit;

  public final View errorLayout;

  /**
   * Must be a RecyclerView or a subclass; bind casts to that type.
   */
  public final RecyclerView outlineTree;

  public final View recreateButton;

  public final View nextButton;

  /**
   * Private, so bind is the only caller and every argument is already known to be non-null.
   */
  private FragmentOutlineBinding(LinearLayout root, View backButton, View debugButton, View generatePanel, View loadingDot, EditText outlineEdit, View errorLayout, RecyclerView outlineTree, View recreateButton, View nextButton) {
    this.root = root;
    this.backButton = backButton;
    this.debugButton = debugButton;
    this.generatePanel = generatePanel;
    this.loadingDot = loadingDot;
    this.outlineEdit = outlineEdit;
    this.errorLayout = errorLayout;
    this.outlineTree = outlineTree;
    this.recreateButton = recreateButton;
    this.nextButton = nextButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Null parent: the root is returned without being attached or given container layout params.
   */
  public static FragmentOutlineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentOutlineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind rather than parent.
    // Attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_outline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id with no view, or ClassCastException if
   * rootView or a found view has the wrong class.
   */
  public static FragmentOutlineBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Breaking out of this labeled block skips the return and reaches the throw, with id still set
    // to the failed lookup.
    missingId: {
      id = R.id.back_button;
      View backButton = (View) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.debug_button;
      View debugButton = (View) rootView.findViewById(id);
      if (debugButton == null) {
        break missingId;
      }

      id = R.id.generate_panel;
      View generatePanel = (View) rootView.findViewById(id);
      if (generatePanel == null) {
        break missingId;
      }

      id = R.id.loading_dot;
      View loadingDot = (View) rootView.findViewById(id);
      if (loadingDot == null) {
        break missingId;
      }

      id = R.id.outline_edit;
      EditText outlineEdit = (EditText) rootView.findViewById(id);
      if (outlineEdit == null) {
        break missingId;
      }

      id = R.id.error_layout;
      View errorLayout = (View) rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.outline_tree;
      RecyclerView outlineTree = (RecyclerView) rootView.findViewById(id);
      if (outlineTree == null) {
        break missingId;
      }

      id = R.id.recreate_button;
      View recreateButton = (View) rootView.findViewById(id);
      if (recreateButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      View nextButton = (View) rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups found views. Example: if error_layout were missing, the
      // five earlier lookups pass and outline_tree onward are never searched.
      return new FragmentOutlineBinding((LinearLayout) rootView, backButton, debugButton, generatePanel, loadingDot, outlineEdit, errorLayout, outlineTree, recreateButton, nextButton);
    }
    // Converts the id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
