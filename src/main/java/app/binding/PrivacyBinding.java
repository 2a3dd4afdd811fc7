/*
 * Binds the privacy-consent dialog's layout to four typed views plus its root. inflate creates the
 * tree unattached and optionally adds it to parent, then bind looks up each view in turn. bind
 * returns a binding only when all four are found, and otherwise throws a NullPointerException
 * naming the first missing resource. Two views are TextViews, btnAgree is a TextView used as a
 * button, and btnClose is an ImageView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the dialog_privacy_confirm layout (app.dialog2.PrivacyDialog).
 */
public final class PrivacyBinding {
  /**
   * The layout's root, cast to LinearLayout by bind; a different root type fails with
   * ClassCastException.
   */
  private final LinearLayout root;

  public final TextView textPrivacyPolicy;

  public final TextView textUserAgreement;

  public final TextView btnAgree;

  public final ImageView btnClose;

  private PrivacyBinding(LinearLayout root, TextView textPrivacyPolicy, TextView textUserAgreement, TextView btnAgree, ImageView btnClose) {
    this.root = root;
    this.textPrivacyPolicy = textPrivacyPolicy;
    this.textUserAgreement = textUserAgreement;
    this.btnAgree = btnAgree;
    this.btnClose = btnClose;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static PrivacyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_privacy_confirm, parent, false);
    // Adding by hand after inflating with attach false keeps bind working on the layout's own
    // root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrivacyBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // The first null lookup breaks to the throw, so lookup order decides which missing view is
    // reported. With textPrivacyPolicy and btnClose both absent, only textPrivacyPolicy is named.
    missingId: {
      id = R.id.textPrivacyPolicy;
      TextView textPrivacyPolicy = rootView.findViewById(id);
      if (textPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.textUserAgreement;
      TextView textUserAgreement = rootView.findViewById(id);
      if (textUserAgreement == null) {
        break missingId;
      }

      id = R.id.btnAgree;
      TextView btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      return new PrivacyBinding((LinearLayout) rootView, textPrivacyPolicy, textUserAgreement, btnAgree, btnClose);
    }
    // Resource name of the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
