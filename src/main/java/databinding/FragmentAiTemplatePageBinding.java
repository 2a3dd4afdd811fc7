/*
 * Binds the fragment_ai_template_page layout. Inflate creates the tree without attaching it and
 * adds it to the parent only on request. Bind then fetches the refresh layout, the template list
 * and the empty view by id. A missing id stops bind with a NullPointerException that names it;
 * otherwise the three views and the FrameLayout root are kept in final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.drake.brv.PageRefreshLayout;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_ai_template_page layout, all non-null once bound.
 */
public final class FragmentAiTemplatePageBinding {
  private final FrameLayout root;

  /**
   * Cast to com.drake.brv's PageRefreshLayout in bind, so this layout must use that class under
   * refresh_layout. Another binding reads the same id as a SwipeRefreshLayout.
   */
  public final PageRefreshLayout refreshLayout;

  public final RecyclerView templateList;

  public final View emptyView;

  private FragmentAiTemplatePageBinding(FrameLayout root, PageRefreshLayout refreshLayout, RecyclerView templateList, View emptyView) {
    this.root = root;
    this.refreshLayout = refreshLayout;
    this.templateList = templateList;
    this.emptyView = emptyView;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static FragmentAiTemplatePageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAiTemplatePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects, not
    // parent.
    View root = inflater.inflate(R.layout.fragment_ai_template_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAiTemplatePageBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.refresh_layout;
      // Lookups run in this order, and the first null ends the block. Any later views are not
      // searched.
      PageRefreshLayout refreshLayout = (PageRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.template_list;
      RecyclerView templateList = (RecyclerView) rootView.findViewById(id);
      if (templateList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = (View) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even after every
      // lookup has passed.
      return new FragmentAiTemplatePageBinding((FrameLayout) rootView, refreshLayout, templateList, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
