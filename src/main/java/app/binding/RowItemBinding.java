/*
 * Wraps the rowItem layout and keeps its five text views as fields. It follows the page-select
 * binding's pattern, but takes its ids from LayoutIds and ViewIds and finds each view through
 * ViewFinder.findChildViewById. bind looks the views up in order: tvTag, tvTitle, tvPrice,
 * tvOriginalPrice, tvNote. The first lookup that comes back null ends the search, and the view's
 * resource name goes into the exception. Because the constructor is private and only bind calls
 * it, every binding built holds all five views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import views.ViewFinder;

/**
 * Typed handles to the views of the rowItem layout, all non-null once built. ItemDetailBinding
 * binds its three included rows with it.
 */
public final class RowItemBinding {
  private final LinearLayout root;

  public final TextView tvTag;

  public final TextView tvTitle;

  public final TextView tvPrice;

  public final TextView tvOriginalPrice;

  public final TextView tvNote;

  private RowItemBinding(LinearLayout root, TextView tvTag, TextView tvTitle, TextView tvPrice,
      TextView tvOriginalPrice, TextView tvNote) {
    this.root = root;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.tvPrice = tvPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvNote = tvNote;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static RowItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that inflate returns the row's own root; it is added to
    // the parent only when attachToParent is set.
    View root = inflater.inflate(LayoutIds.rowItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowItemBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = ViewIds.tvTag;
      // Each lookup is cast to TextView before its null check. A null result passes the cast, but
      // a view of another type under this id throws ClassCastException.
      TextView tvTag = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TextView tvTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tvPrice;
      TextView tvPrice = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = ViewIds.tvOriginalPrice;
      TextView tvOriginalPrice = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = ViewIds.tvNote;
      TextView tvNote = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout, or this cast throws.
      return new RowItemBinding((LinearLayout) rootView, tvTag, tvTitle, tvPrice, tvOriginalPrice,
          tvNote);
    }
    // For example, if tvPrice is absent, id still holds ViewIds.tvPrice and its resource name ends
    // up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
