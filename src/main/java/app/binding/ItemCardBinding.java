/*
 * Binds the itemCard layout: a LinearLayout root plus seventeen required children, among them a
 * ConstraintLayout, text views, image views and a plain divider View. inflate creates the tree
 * without letting the inflater attach it, optionally adds it to parent, then calls bind. bind
 * fetches each child by id in a fixed order and stops at the first one missing, throwing with that
 * id's resource name. Otherwise it builds a holder whose public final fields expose the views and
 * whose getRoot returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import views.ViewFinder;

public final class ItemCardBinding {
  private final LinearLayout root;

  public final ImageView icon;

  public final ConstraintLayout card;

  public final TextView title;

  public final ImageView image;

  public final ImageView badge;

  public final LinearLayout section;

  public final LinearLayout header;

  public final TextView subtitle;

  public final TextView caption;

  public final LinearLayout footer;

  public final TextView status;

  public final TextView price;

  public final TextView count;

  public final View divider;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final TextView detail;

  private ItemCardBinding(LinearLayout root, ImageView icon, ConstraintLayout card, TextView title,
      ImageView image, ImageView badge, LinearLayout section, LinearLayout header,
      TextView subtitle, TextView caption, LinearLayout footer, TextView status, TextView price,
      TextView count, View divider, ImageView leftIcon, ImageView rightIcon, TextView detail) {
    this.root = root;
    this.icon = icon;
    this.card = card;
    this.title = title;
    this.image = image;
    this.badge = badge;
    this.section = section;
    this.header = header;
    this.subtitle = subtitle;
    this.caption = caption;
    this.footer = footer;
    this.status = status;
    this.price = price;
    this.count = count;
    this.divider = divider;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.detail = detail;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ItemCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so the addView below is the only
    // attach. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.itemCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in constructor-argument order, so when several views are absent only the earliest
   * one appears in the exception.
   */
  public static ItemCardBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = ViewIds.icon;
      // A view found under this id but of another type fails the cast with ClassCastException, not
      // with the missing-view exception.
      ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.card;
      ConstraintLayout card = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // Several fields are filled from ids with other names: title from header, badge from
      // thumbnail, section from input, header from footer, subtitle from status, caption from
      // description, footer from section, status from summary and leftIcon from action. A layout
      // change must keep these pairings and their view types.
      id = ViewIds.header;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.image;
      ImageView image = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.thumbnail;
      ImageView badge = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ViewIds.input;
      LinearLayout section = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }

      id = ViewIds.footer;
      LinearLayout header = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.status;
      TextView subtitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.description;
      TextView caption = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = ViewIds.section;
      LinearLayout footer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ViewIds.summary;
      TextView status = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = ViewIds.price;
      TextView price = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = ViewIds.count;
      TextView count = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // divider is kept as a plain View with no cast, so any widget type under this id is
      // accepted.
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.action;
      ImageView leftIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.rightIcon;
      ImageView rightIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ViewIds.detail;
      TextView detail = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws.
      return new ItemCardBinding((LinearLayout) rootView, icon, card, title, image, badge, section,
          header, subtitle, caption, footer, status, price, count, divider, leftIcon, rightIcon,
          detail);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the id as written in the layout. An id the resources do not know makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
