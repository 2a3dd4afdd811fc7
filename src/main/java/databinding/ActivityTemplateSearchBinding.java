/*
 * Inflates or wraps the activity_template_search layout and looks up its search bar, paged refresh
 * layout, list and empty view by ID, failing with the resource name of the first view it cannot
 * find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.drake.brv.PageRefreshLayout;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the activity_template_search layout, all non-null once bound.
 */
public final class ActivityTemplateSearchBinding {
  private final LinearLayout root;

  public final View backButton;

  public final EditText searchInput;

  public final View searchButton;

  /**
   * A PageRefreshLayout from the com.drake.brv library, which drives page-by-page loading of the
   * list.
   */
  public final PageRefreshLayout refreshLayout;

  public final RecyclerView templateList;

  public final View emptyView;

  private ActivityTemplateSearchBinding(LinearLayout root, View backButton, EditText searchInput, View searchButton, PageRefreshLayout refreshLayout, RecyclerView templateList, View emptyView) {
    this.root = root;
    this.backButton = backButton;
    this.searchInput = searchInput;
    this.searchButton = searchButton;
    this.refreshLayout = refreshLayout;
    this.templateList = templateList;
    this.emptyView = emptyView;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityTemplateSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTemplateSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind gets this layout's root even when attaching.
    View root = inflater.inflate(R.layout.activity_template_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTemplateSearchBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Lookups run in field order; the first null one breaks out past the return to the throw.
    missingId: {
      id = R.id.back_button;
      View backButton = (View) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = (EditText) rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_button;
      View searchButton = (View) rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // The cast needs refresh_layout to be a PageRefreshLayout; another type throws
      // ClassCastException rather than the missing-view error.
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
      // For example, with every view but empty_view present, id holds R.id.empty_view at the break
      // and the message names it.
      View emptyView = (View) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout.
      return new ActivityTemplateSearchBinding((LinearLayout) rootView, backButton, searchInput, searchButton, refreshLayout, templateList, emptyView);
    }
    // getResourceName turns the int ID back into its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
