/*
 * Binds the fragment_recovery_list layout: a FrameLayout root holding a swipe refresh container, a
 * list and an empty view. Inflate builds the tree unattached and optionally adds it to a parent
 * before bind resolves the three ids in order. A missing id aborts with a NullPointerException
 * naming it; otherwise the views are kept in final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_recovery_list layout, all non-null once bound.
 */
public final class FragmentRecoveryListBinding {
  private final FrameLayout root;

  /**
   * AndroidX SwipeRefreshLayout; bind casts to it. The template page binding reads the same
   * refresh_layout id as a PageRefreshLayout, so each layout must use the class its own binding
   * expects.
   */
  public final SwipeRefreshLayout refreshLayout;

  public final RecyclerView listView;

  public final View emptyView;

  private FragmentRecoveryListBinding(FrameLayout root, SwipeRefreshLayout refreshLayout, RecyclerView listView, View emptyView) {
    this.root = root;
    this.refreshLayout = refreshLayout;
    this.listView = listView;
    this.emptyView = emptyView;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static FragmentRecoveryListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRecoveryListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout root, not parent, is returned and bound. Attaching
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recovery_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id, or ClassCastException for a root or
   * child of the wrong class.
   */
  public static FragmentRecoveryListBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = (RecyclerView) rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = (View) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the FrameLayout cast can still throw here.
      return new FragmentRecoveryListBinding((FrameLayout) rootView, refreshLayout, listView, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
