/*
 * Binds the itemForm layout, whose LinearLayout root holds eleven required children: image views,
 * text views, an EditText, a FrameLayout, a nested LinearLayout and a plain divider View. inflate
 * creates the tree, optionally adds it to parent and delegates to bind. bind resolves the ids one
 * by one in a fixed order. It either returns a holder with public final fields for every view or
 * throws a NullPointerException naming the first id that returned null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import views.ViewFinder;

public final class ItemFormBinding {
  private final LinearLayout root;

  public final ImageView icon;

  public final LinearLayout container;

  public final TextView title;

  public final ImageView image;

  public final EditText input;

  public final FrameLayout frame;

  public final TextView label;

  public final LinearLayout footer;

  public final TextView caption;

  public final View divider;

  public final ImageView action;

  private ItemFormBinding(LinearLayout root, ImageView icon, LinearLayout container, TextView title,
      ImageView image, EditText input, FrameLayout frame, TextView label, LinearLayout footer,
      TextView caption, View divider, ImageView action) {
    this.root = root;
    this.icon = icon;
    this.container = container;
    this.title = title;
    this.image = image;
    this.input = input;
    this.frame = frame;
    this.label = label;
    this.footer = footer;
    this.caption = caption;
    this.divider = divider;
    this.action = action;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ItemFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so attachToParent true requires a non-null
    // parent for the addView below.
    View root = inflater.inflate(LayoutIds.itemForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Three fields come from ids with other names: title from header, image from thumbnail and
   * caption from status. The rest use ids matching their field names.
   */
  public static ItemFormBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = ViewIds.icon;
      ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.container;
      LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.header;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.thumbnail;
      ImageView image = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.input;
      // This layout must hold an EditText under ViewIds.input. ItemCardBinding casts the same id
      // to LinearLayout, so each layout keeps its own view type for the id.
      EditText input = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.frame;
      FrameLayout frame = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.label;
      TextView label = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.footer;
      LinearLayout footer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ViewIds.status;
      TextView caption = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // divider is not cast, so any View type under this id satisfies the check.
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.action;
      ImageView action = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws ClassCastException before the binding
      // exists.
      return new ItemFormBinding((LinearLayout) rootView, icon, container, title, image, input, frame, label, footer, caption, divider, action);
    }
    // The message names only the first missing id. For example, if both frame and label are
    // absent, only the frame id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
