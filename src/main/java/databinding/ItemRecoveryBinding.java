/*
 * Holds typed references to the recovery row's name, date and size labels. The inflate overloads
 * create the row and pass it to bind. bind resolves the three labels once, in the order name,
 * date, size, and throws for the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the item_recovery layout, all non-null once bound.
 */
public final class ItemRecoveryBinding {
  private final LinearLayout root;

  public final TextView name;

  public final TextView date;

  public final TextView size;

  private ItemRecoveryBinding(LinearLayout root, TextView name, TextView date, TextView size) {
    this.root = root;
    this.name = name;
    this.date = date;
    this.size = size;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ItemRecoveryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemRecoveryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRecoveryBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.size;
      // If name and date resolve but size does not, the block exits with id still set to size's
      // ID, so the exception names that view and not one checked earlier.
      TextView size = (TextView) rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      // All three labels are plain TextViews, and the root must be a LinearLayout for this cast to
      // succeed.
      return new ItemRecoveryBinding((LinearLayout) rootView, name, date, size);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
