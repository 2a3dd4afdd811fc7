/*
 * Holds typed references to the title row's two editable text views, its title and its subtitle.
 * bind checks both IDs in order and throws naming the first one absent, so callers never receive a
 * binding with a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.velritec.ppt.ui.widget.EditableTextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the item_outline_title layout, all non-null once bound.
 */
public final class ItemOutlineTitleBinding {
  private final LinearLayout root;

  public final EditableTextView tvTitle;

  public final EditableTextView tvSubtitle;

  private ItemOutlineTitleBinding(LinearLayout root, EditableTextView tvTitle, EditableTextView tvSubtitle) {
    this.root = root;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ItemOutlineTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemOutlineTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_outline_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOutlineTitleBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.tv_title;
      EditableTextView tvTitle = (EditableTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Here the subtitle is found under tv_title_subtitle rather than tv_subtitle, and it is
      // expected to be an EditableTextView, unlike the TextView subtitles of the other outline
      // rows.
      id = R.id.tv_title_subtitle;
      EditableTextView tvSubtitle = (EditableTextView) rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      return new ItemOutlineTitleBinding((LinearLayout) rootView, tvTitle, tvSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
