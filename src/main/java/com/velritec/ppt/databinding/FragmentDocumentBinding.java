/*
 * Holds typed references to the views of the fragment_document layout. inflate builds the views
 * and passes the root to bind, which looks up five required children by id and creates the holder
 * only when all of them exist. The first missing child ends the lookups and throws with its
 * resource name; the root has to be a LinearLayout for the final cast.
 */
package com.velritec.ppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_document layout, all non-null once bound.
 */
public final class FragmentDocumentBinding {
  private final LinearLayout root;

  public final TextView addButton;

  public final TextView recoveryButton;

  public final TextView emptyView;

  public final RecyclerView listView;

  public final SwipeRefreshLayout refreshLayout;

  private FragmentDocumentBinding(LinearLayout root, TextView addButton, TextView recoveryButton, TextView emptyView, RecyclerView listView, SwipeRefreshLayout refreshLayout) {
    this.root = root;
    this.addButton = addButton;
    this.recoveryButton = recoveryButton;
    this.emptyView = emptyView;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentDocumentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentDocumentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout params; attaching is done separately by
    // addView so that the root, not the parent, is what gets bound, and attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDocumentBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.add_button;
      TextView addButton = (TextView) rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.recovery_button;
      TextView recoveryButton = (TextView) rootView.findViewById(id);
      if (recoveryButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // empty_view is cast to TextView here, so in this layout that id has to be a TextView or the
      // cast throws ClassCastException.
      TextView emptyView = (TextView) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = (RecyclerView) rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      // refresh_layout is checked last: if only it is missing, the four views already found are
      // dropped and the call still throws.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new FragmentDocumentBinding((LinearLayout) rootView, addButton, recoveryButton, emptyView, listView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
