/*
 * Binds the item_aippt_color layout, a FrameLayout root holding a container view and an ImageView
 * swatch. Inflate creates the tree unattached, attaches it only when asked, then bind finds both
 * children by id. A missing id ends binding with a NullPointerException naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the item_aippt_color layout, all non-null once bound.
 */
public final class ItemAipptColorBinding {
  private final FrameLayout root;

  /**
   * Plain View, so any class may carry the container id.
   */
  public final View container;

  public final ImageView swatch;

  private ItemAipptColorBinding(FrameLayout root, View container, ImageView swatch) {
    this.root = root;
    this.container = container;
    this.swatch = swatch;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static ItemAipptColorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAipptColorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root, not parent, is bound. Attaching below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_aippt_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks container before swatch, so if both are missing the error names container.
   */
  public static ItemAipptColorBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.container;
      View container = (View) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.swatch;
      ImageView swatch = (ImageView) rootView.findViewById(id);
      if (swatch == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemAipptColorBinding((FrameLayout) rootView, container, swatch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
