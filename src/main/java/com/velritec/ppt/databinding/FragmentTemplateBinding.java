/*
 * Holds typed references to the views of the fragment_template layout: a search bar, the hot word
 * list, a ViewPager2 and its TabLayout. inflate builds the views and passes the root to bind,
 * which looks up the four children in order and creates the holder only when all are present. A
 * missing child throws with its resource name, and the root must be a LinearLayout.
 */
package com.velritec.ppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_template layout, all non-null once bound.
 */
public final class FragmentTemplateBinding {
  private final LinearLayout root;

  public final TextView searchBar;

  public final RecyclerView hot;

  public final ViewPager2 viewPager;

  public final TabLayout tabLayout;

  private FragmentTemplateBinding(LinearLayout root, TextView searchBar, RecyclerView hot, ViewPager2 viewPager, TabLayout tabLayout) {
    this.root = root;
    this.searchBar = searchBar;
    this.hot = hot;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentTemplateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTemplateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root take its layout params while inflate still returns the
    // root; addView then attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTemplateBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.search_bar;
      TextView searchBar = (TextView) rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.hot;
      RecyclerView hot = (RecyclerView) rootView.findViewById(id);
      if (hot == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The casts are checked at runtime: a view_pager id that is not a ViewPager2, or a
      // tab_layout that is not a TabLayout, throws ClassCastException rather than the missing-view
      // error.
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentTemplateBinding((LinearLayout) rootView, searchBar, hot, viewPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
