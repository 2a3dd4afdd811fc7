/*
 * Holds typed references to the sub-chapter row's editable title, ivMore view and subtitle. The
 * inflate overloads defer to bind, which checks the three IDs in order and throws for the first
 * one not found, so a returned binding never holds a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velritec.ppt.ui.widget.EditableTextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the item_outline_sub_chapter layout, all non-null once bound.
 */
public final class ItemOutlineSubChapterBinding {
  private final LinearLayout root;

  public final EditableTextView tvTitle;

  public final View ivMore;

  public final TextView tvSubtitle;

  private ItemOutlineSubChapterBinding(LinearLayout root, EditableTextView tvTitle, View ivMore, TextView tvSubtitle) {
    this.root = root;
    this.tvTitle = tvTitle;
    this.ivMore = ivMore;
    this.tvSubtitle = tvSubtitle;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ItemOutlineSubChapterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemOutlineSubChapterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_outline_sub_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOutlineSubChapterBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.tv_title;
      // findViewById matches the root itself as well as its descendants, so a view with this ID
      // anywhere in the row passes. The cast fails with ClassCastException if that view is not an
      // EditableTextView.
      EditableTextView tvTitle = (EditableTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_more;
      View ivMore = (View) rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = (TextView) rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // The view tree's root doubles as the binding's root, which getRoot returns.
      return new ItemOutlineSubChapterBinding((LinearLayout) rootView, tvTitle, ivMore, tvSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
