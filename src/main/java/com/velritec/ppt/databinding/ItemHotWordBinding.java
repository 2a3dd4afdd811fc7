/*
 * Holds typed references to the item_hot_word layout, a FrameLayout root with one TextView;
 * inflate builds the views and bind checks that hot_word_text exists, throwing with its resource
 * name if not.
 */
package com.velritec.ppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the item_hot_word layout, all non-null once bound.
 */
public final class ItemHotWordBinding {
  private final FrameLayout root;

  public final TextView hotWordText;

  private ItemHotWordBinding(FrameLayout root, TextView hotWordText) {
    this.root = root;
    this.hotWordText = hotWordText;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static ItemHotWordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemHotWordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies the root's layout params, while attaching is left to addView so the root
    // is what gets bound; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.item_hot_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHotWordBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.hot_word_text;
      TextView hotWordText = (TextView) rootView.findViewById(id);
      if (hotWordText == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new ItemHotWordBinding((FrameLayout) rootView, hotWordText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
