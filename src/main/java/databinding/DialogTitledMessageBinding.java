/*
 * Inflates the dialog_titled_message layout, or wraps one already inflated, and holds its title
 * and content text views and two buttons in final fields. bind checks the four ids in a fixed
 * order and throws a NullPointerException naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the dialog_titled_message layout (TitledMessageFragment).
 */
public final class DialogTitledMessageBinding {
  private final LinearLayout root;

  public final TextView titleView;

  public final TextView contentView;

  public final View secondaryButton;

  public final View primaryButton;

  private DialogTitledMessageBinding(LinearLayout root, TextView titleView, TextView contentView, View secondaryButton, View primaryButton) {
    this.root = root;
    this.titleView = titleView;
    this.contentView = contentView;
    this.secondaryButton = secondaryButton;
    this.primaryButton = primaryButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static DialogTitledMessageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_titled_message, parent, false);
    // The inflater did not attach, so it returned the layout's own root; attaching here keeps that
    // root the one bind casts.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogTitledMessageBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.contentView;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      // The two buttons are taken as plain View, so any view type under these ids passes the
      // check.
      id = R.id.secondaryButton;
      View secondaryButton = rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      View primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException, even after all four views
      // were found.
      return new DialogTitledMessageBinding((LinearLayout) rootView, titleView, contentView, secondaryButton, primaryButton);
    }
    // Example: if primaryButton is missing, the first three lookups pass, the fourth breaks out,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
