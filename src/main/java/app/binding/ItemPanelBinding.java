/*
 * Binds the itemPanel layout: a LinearLayout root with nine required children, covering image
 * views, an EditText, a nested LinearLayout, a TextView, a plain divider View and a RecyclerView.
 * inflate creates the tree, optionally adds it to parent and delegates to bind. bind looks the
 * children up in a fixed order. It returns a holder of public final fields, or throws a
 * NullPointerException naming the first id that returned null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import views.ViewFinder;

public final class ItemPanelBinding {
  private final LinearLayout root;

  public final ImageView icon;

  public final ImageView imageStart;

  public final ImageView imageEnd;

  public final EditText input;

  public final LinearLayout panel;

  public final TextView title;

  public final View divider;

  public final RecyclerView recycler;

  public final ImageView actionIcon;

  private ItemPanelBinding(LinearLayout root, ImageView icon, ImageView imageStart,
      ImageView imageEnd, EditText input, LinearLayout panel, TextView title, View divider,
      RecyclerView recycler, ImageView actionIcon) {
    this.root = root;
    this.icon = icon;
    this.imageStart = imageStart;
    this.imageEnd = imageEnd;
    this.input = input;
    this.panel = panel;
    this.title = title;
    this.divider = divider;
    this.recycler = recycler;
    this.actionIcon = actionIcon;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ItemPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Only the addView below attaches the view, so a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.itemPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Most fields come from ids with other names: imageStart from header, imageEnd from thumbnail,
   * panel from footer, title from status and actionIcon from action. A layout change must keep
   * these pairings.
   */
  public static ItemPanelBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = ViewIds.icon;
      ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.header;
      // ViewIds.header is cast to ImageView here, while the card, form and media bindings cast it
      // to TextView. This layout must place an ImageView under that id.
      ImageView imageStart = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      id = ViewIds.thumbnail;
      ImageView imageEnd = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageEnd == null) {
        break missingId;
      }

      id = ViewIds.input;
      EditText input = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.footer;
      LinearLayout panel = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = ViewIds.status;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // divider has no cast, so any View type under this id satisfies the check.
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.recycler;
      RecyclerView recycler = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = ViewIds.action;
      ImageView actionIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemPanelBinding((LinearLayout) rootView, icon, imageStart, imageEnd, input,
          panel, title, divider, recycler, actionIcon);
    }
    // id holds the lookup that failed. For example, if recycler is absent, the message names
    // ViewIds.recycler and actionIcon is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
