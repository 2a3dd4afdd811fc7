/*
 * Holds typed references to the views of the activity_template_favorite layout. inflate turns the
 * layout into views and passes the root to bind, which looks up each required child by id and
 * builds the holder only when all four are found. A missing child stops the lookups at the first
 * gap and throws with that view's resource name; a root that is not a LinearLayout makes the cast
 * throw.
 */
package com.velritec.ppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.drake.brv.PageRefreshLayout;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the activity_template_favorite layout, all non-null once bound.
 */
public final class ActivityTemplateFavoriteBinding {
  private final LinearLayout root;

  public final View backButton;

  public final PageRefreshLayout refreshLayout;

  public final RecyclerView templateList;

  public final View emptyView;

  private ActivityTemplateFavoriteBinding(LinearLayout root, View backButton, PageRefreshLayout refreshLayout, RecyclerView templateList, View emptyView) {
    this.root = root;
    this.backButton = backButton;
    this.refreshLayout = refreshLayout;
    this.templateList = templateList;
    this.emptyView = emptyView;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityTemplateFavoriteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTemplateFavoriteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are resolved against it, but attaching is
    // left to addView below so that inflate returns the layout's own root rather than the parent;
    // when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_template_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTemplateFavoriteBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.back_button;
      View backButton = (View) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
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

      return new ActivityTemplateFavoriteBinding((LinearLayout) rootView, backButton, refreshLayout, templateList, emptyView);
    }
    // Reached only through a break, with id still holding the first view not found; views after it
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
