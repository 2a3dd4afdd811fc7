/*
 * Holds typed references to one item_template cell: a FrameLayout root with a thumbnail image and
 * a title text. inflate builds the views and bind checks both children in order, throwing with the
 * first missing one's resource name.
 */
package com.velritec.ppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the item_template layout, all non-null once bound.
 */
public final class ItemTemplateBinding {
  private final FrameLayout root;

  public final ImageView thumbImage;

  public final TextView titleText;

  private ItemTemplateBinding(FrameLayout root, ImageView thumbImage, TextView titleText) {
    this.root = root;
    this.thumbImage = thumbImage;
    this.titleText = titleText;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static ItemTemplateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTemplateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params here; addView attaches the root on request, so
    // inflate still returns the cell's root, and attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTemplateBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.thumb_image;
      ImageView thumbImage = (ImageView) rootView.findViewById(id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when thumb_image and title_text were both found; a root that is not a
      // FrameLayout makes the cast throw.
      return new ItemTemplateBinding((FrameLayout) rootView, thumbImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
