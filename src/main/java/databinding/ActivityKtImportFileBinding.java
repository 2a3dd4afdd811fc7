/*
 * Inflates or wraps the activity_kt_import_file layout and looks up its six views by ID in a fixed
 * order, failing with the resource name of the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the activity_kt_import_file layout, all non-null once bound.
 */
public final class ActivityKtImportFileBinding {
  /**
   * Kept private and exposed through getRoot; the other views are public final fields.
   */
  private final LinearLayout root;

  public final View topBar;

  public final View back;

  public final View confirm;

  public final EditText searchBar;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  private ActivityKtImportFileBinding(LinearLayout root, View topBar, View back, View confirm, EditText searchBar, TabLayout tabLayout, ViewPager2 viewPager) {
    this.root = root;
    this.topBar = topBar;
    this.back = back;
    this.confirm = confirm;
    this.searchBar = searchBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityKtImportFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityKtImportFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind gets this layout's root, not the parent.
    View root = inflater.inflate(R.layout.activity_kt_import_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityKtImportFileBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // For example, if confirm is absent, id still holds R.id.confirm at the break, the message
    // names confirm, and search_bar, tab_layout and view_pager are never looked up.
    missingId: {
      id = R.id.top_bar;
      View topBar = (View) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.back;
      View back = (View) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.confirm;
      View confirm = (View) rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.search_bar;
      // Each cast assumes the view with that ID has the named type; a different type throws
      // ClassCastException, not the missing-view error.
      EditText searchBar = (EditText) rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to hold.
      return new ActivityKtImportFileBinding((LinearLayout) rootView, topBar, back, confirm, searchBar, tabLayout, viewPager);
    }
    // Only reached through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
