/*
 * Binds the itemList layout: a LinearLayout root holding an icon, two text views, a plain divider
 * View and a RecyclerView. inflate builds the tree without attaching it through the inflater,
 * optionally adds it to parent and delegates to bind. bind looks up the five children in order and
 * either returns the holder or throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import views.ViewFinder;

public final class ItemListBinding {
  private final LinearLayout root;

  public final ImageView icon;

  public final TextView title;

  public final TextView subtitle;

  public final View divider;

  public final RecyclerView recycler;

  private ItemListBinding(LinearLayout root, ImageView icon, TextView title, TextView subtitle,
      View divider, RecyclerView recycler) {
    this.root = root;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.divider = divider;
    this.recycler = recycler;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ItemListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since only the addView below attaches
    // the view.
    View root = inflater.inflate(LayoutIds.itemList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemListBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = ViewIds.icon;
      ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.content;
      // title is found through ViewIds.content, which FragmentListBinding casts to LinearLayout.
      // In this layout that id must be a TextView, or the cast throws ClassCastException.
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // divider has no cast, so any View type under this id is accepted.
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.recycler;
      RecyclerView recycler = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws.
      return new ItemListBinding((LinearLayout) rootView, icon, title, subtitle, divider, recycler);
    }
    // id still holds the lookup that broke out of the block, so the message names exactly the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
