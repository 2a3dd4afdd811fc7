/*
 * Holds typed references to the fragment_template_category layout, whose root is itself the
 * PageRefreshLayout. bind exposes that root twice, as root and as refreshLayout, and looks up only
 * template_list beneath it. inflate builds the views and passes the root to bind, which throws
 * with the resource name when template_list is absent.
 */
package com.velritec.ppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.drake.brv.PageRefreshLayout;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_template_category layout, all non-null once bound.
 */
public final class FragmentTemplateCategoryBinding {
  private final PageRefreshLayout root;

  public final PageRefreshLayout refreshLayout;

  public final RecyclerView templateList;

  private FragmentTemplateCategoryBinding(PageRefreshLayout root, PageRefreshLayout refreshLayout, RecyclerView templateList) {
    this.root = root;
    this.refreshLayout = refreshLayout;
    this.templateList = templateList;
  }

  public PageRefreshLayout getRoot() {
    return root;
  }

  public static FragmentTemplateCategoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTemplateCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_template_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTemplateCategoryBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.template_list;
      RecyclerView templateList = (RecyclerView) rootView.findViewById(id);
      if (templateList == null) {
        break missingId;
      }

      // root and refreshLayout are the same object, so refreshing through either field acts on the
      // layout's root; a root that is not a PageRefreshLayout throws ClassCastException.
      return new FragmentTemplateCategoryBinding((PageRefreshLayout) rootView, (PageRefreshLayout) rootView, templateList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
