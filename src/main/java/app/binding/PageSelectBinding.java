/*
 * Wraps the dialog_page_select layout and keeps its list and two buttons as fields, so callers
 * need no further lookups. inflate builds the view tree, adds it to the parent only when asked,
 * and then hands it to bind. bind checks the three views in a fixed order and throws at the first
 * one that is absent, so a binding that is returned holds no null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the dialog_page_select layout (app.dialog2.PageSelectFragment).
 */
public final class PageSelectBinding {
  private final LinearLayout root;

  public final RecyclerView recyclerView;

  public final TextView cancelButton;

  public final TextView confirmButton;

  private PageSelectBinding(LinearLayout root, RecyclerView recyclerView, TextView cancelButton, TextView confirmButton) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static PageSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_page_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageSelectBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Every break jumps past this block to the error path, with id still naming the view that
    // failed.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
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

      // This cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PageSelectBinding((LinearLayout) rootView, recyclerView, cancelButton, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
