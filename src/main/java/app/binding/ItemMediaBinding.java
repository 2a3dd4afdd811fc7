/*
 * Binds the itemMedia layout: a LinearLayout root with fourteen required children, covering image
 * views, text views, an EditText, a FrameLayout, a nested LinearLayout and a plain divider View.
 * inflate creates the tree, optionally adds it to parent and calls bind. bind resolves each id in
 * a fixed order and breaks out on the first null, so the exception names only that id. When every
 * lookup succeeds, the views are handed to the constructor and exposed through public final fields
 * and getRoot.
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

public final class ItemMediaBinding {
  private final LinearLayout root;

  public final ImageView icon;

  public final LinearLayout container;

  public final ImageView avatar;

  public final TextView title;

  public final TextView subtitle;

  public final ImageView thumbnail;

  public final EditText input;

  public final FrameLayout frame;

  public final TextView label;

  public final LinearLayout footer;

  public final TextView status;

  public final View divider;

  public final ImageView action;

  public final TextView caption;

  private ItemMediaBinding(LinearLayout root, ImageView icon, LinearLayout container,
      ImageView avatar, TextView title, TextView subtitle, ImageView thumbnail, EditText input,
      FrameLayout frame, TextView label, LinearLayout footer, TextView status, View divider,
      ImageView action, TextView caption) {
    this.root = root;
    this.icon = icon;
    this.container = container;
    this.avatar = avatar;
    this.title = title;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.input = input;
    this.frame = frame;
    this.label = label;
    this.footer = footer;
    this.status = status;
    this.divider = divider;
    this.action = action;
    this.caption = caption;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ItemMediaBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; attachToParent true therefore needs a non-null parent
    // for addView.
    View root = inflater.inflate(LayoutIds.itemMedia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups mirror ItemFormBinding's sequence, with avatar and title inserted after container
   * and caption appended at the end. Where the two share an id, each layout must use the same view
   * type.
   */
  public static ItemMediaBinding bind(View rootView) {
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

      id = ViewIds.avatar;
      ImageView avatar = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // subtitle is filled from ViewIds.header, while title uses ViewIds.title. Swapping the ids
      // would swap the texts shown.
      id = ViewIds.header;
      TextView subtitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.thumbnail;
      ImageView thumbnail = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = ViewIds.input;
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
      TextView status = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // divider is taken as a plain View with no cast, so any widget type under this id passes.
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.action;
      ImageView action = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = ViewIds.caption;
      TextView caption = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // rootView must be a LinearLayout. Arguments follow the constructor's parameter order, which
      // is also the lookup order.
      return new ItemMediaBinding((LinearLayout) rootView, icon, container, avatar, title, subtitle,
          thumbnail, input, frame, label, footer, status, divider, action, caption);
    }
    // getResourceName maps the int id back to its resource name for the message. An id the
    // resources do not know throws Resources.NotFoundException from this call instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
