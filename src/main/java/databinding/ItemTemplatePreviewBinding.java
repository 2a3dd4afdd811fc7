/*
 * Holds a typed reference to the single image of a template preview item, whose root is a
 * FrameLayout. bind fails with a named exception when the image ID is absent, so once built the
 * image field is never null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the item_template_preview layout, all non-null once bound.
 */
public final class ItemTemplatePreviewBinding {
  private final FrameLayout root;

  public final ImageView image;

  private ItemTemplatePreviewBinding(FrameLayout root, ImageView image) {
    this.root = root;
    this.image = image;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static ItemTemplatePreviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTemplatePreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTemplatePreviewBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.image;
      // With only one required view, the block exits at most once, and at that point id is always
      // the image ID.
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Unlike the outline rows, the root must be a FrameLayout here, and any other type throws
      // ClassCastException.
      return new ItemTemplatePreviewBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
