/*
 * Wraps the fragmentList layout in one object holding typed references to its root FrameLayout, a
 * LinearLayout, a RecyclerView and a SwipeRefreshLayout. inflate builds the view tree and hands it
 * to bind. bind looks up each child by id and either returns a complete binding or throws, naming
 * the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import views.ViewFinder;

public final class FragmentListBinding {
  private final FrameLayout root;

  public final LinearLayout content;

  public final RecyclerView recycler;

  public final SwipeRefreshLayout refreshLayout;

  private FragmentListBinding(FrameLayout root, LinearLayout content, RecyclerView recycler,
      SwipeRefreshLayout refreshLayout) {
    this.root = root;
    this.content = content;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static FragmentListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the view, so parent only supplies layout parameters
    // here; the explicit addView does the attaching. parent must therefore be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragmentList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentListBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so control reaches
    // the throw with id still holding the missing view's id. For example, if content is found but
    // list is not, the message names ViewIds.list and refreshLayout is never looked up.
    missingId: {
      id = ViewIds.content;
      LinearLayout content = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.list;
      RecyclerView recycler = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = ViewIds.refreshLayout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewFinder.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout, or this cast throws ClassCastException instead of
      // the missing-view exception.
      return new FragmentListBinding((FrameLayout) rootView, content, recycler, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
