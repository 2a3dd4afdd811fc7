/*
 * Inflates or wraps the activity_recovery layout and looks up its six views by ID in the order of
 * the fields, failing with the resource name of the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the activity_recovery layout, all non-null once bound.
 */
public final class ActivityRecoveryBinding {
  private final LinearLayout root;

  public final View btnBack;

  public final View btnSelect;

  public final EditText etSearch;

  public final TabLayout tabLayout;

  public final TextView tvTip;

  public final ViewPager2 viewPager;

  private ActivityRecoveryBinding(LinearLayout root, View btnBack, View btnSelect, EditText etSearch, TabLayout tabLayout, TextView tvTip, ViewPager2 viewPager) {
    this.root = root;
    this.btnBack = btnBack;
    this.btnSelect = btnSelect;
    this.etSearch = etSearch;
    this.tabLayout = tabLayout;
    this.tvTip = tvTip;
    this.viewPager = viewPager;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityRecoveryBinding inflate(LayoutInflater inflater) {
    // Passes no parent and no attach, so the layout is inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  public static ActivityRecoveryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand afterwards, so bind always receives this layout's
    // root.
    View root = inflater.inflate(R.layout.activity_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRecoveryBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // The first null lookup breaks out here with id still set to it, so nothing after it is looked
    // up.
    missingId: {
      id = R.id.btn_back;
      View btnBack = (View) rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_select;
      View btnSelect = (View) rootView.findViewById(id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = (EditText) rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      // tv_tip is required like the rest: a layout without it makes bind throw.
      TextView tvTip = (TextView) rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and each view to the type of its field.
      return new ActivityRecoveryBinding((LinearLayout) rootView, btnBack, btnSelect, etSearch, tabLayout, tvTip, viewPager);
    }
    // Only reached through a break; the message joins the fixed text and the ID's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
