/*
 * Wraps an inflated activity_revoke_privacy_policy layout in one object holding its title, detail
 * text and two buttons. inflate builds the layout and passes the root to bind. bind resolves the
 * four ids in order and throws, naming the id, at the first one that is absent.
 */
package e4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the activity_revoke_privacy_policy layout, all non-null once bound.
 */
public final class RevokePrivacyPolicyBinding {
  private final LinearLayout root;

  public final TextView titleView;

  public final TextView detailView;

  public final TextView cancelButton;

  public final TextView revokeButton;

  /**
   * Private, so every instance has passed all the checks in bind.
   */
  private RevokePrivacyPolicyBinding(LinearLayout root, TextView titleView, TextView detailView, TextView cancelButton, TextView revokeButton) {
    this.root = root;
    this.titleView = titleView;
    this.detailView = detailView;
    this.cancelButton = cancelButton;
    this.revokeButton = revokeButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static RevokePrivacyPolicyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RevokePrivacyPolicyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout root; the parent still
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.activity_revoke_privacy_policy, parent, false);
    // A null parent with attachToParent set throws NullPointerException on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RevokePrivacyPolicyBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Breaking out of this block bypasses the return; id then still names the missing view for the
    // message.
    missingId: {
      id = R.id.title_view;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.detail_view;
      TextView detailView = (TextView) rootView.findViewById(id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = (TextView) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.revoke_button;
      TextView revokeButton = (TextView) rootView.findViewById(id);
      if (revokeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a LinearLayout.
      return new RevokePrivacyPolicyBinding((LinearLayout) rootView, titleView, detailView, cancelButton, revokeButton);
    }
    // The resource name, not the bare number, goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
