/*
 * Binds the login dialog's layout to typed view fields. inflate builds the view tree unattached,
 * adds it to parent only on request, then hands the root to bind. bind looks up nine views in a
 * fixed order and stops at the first one that is absent. On success the binding holds the root,
 * cast to LinearLayout, and all nine views, none of them null. On failure bind throws a
 * NullPointerException naming the missing view's resource. The fields are final and set once by
 * the private constructor, so a binding can only come from bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the dialog_login layout (app.dialog2.LoginDialog).
 */
public final class LoginBinding {
  /**
   * Reached only through getRoot. bind casts the root view to LinearLayout, so a layout with
   * another root type fails there with a ClassCastException.
   */
  private final LinearLayout root;

  public final TextView textTitle;

  public final ImageView btnClose;

  public final EditText editPhone;

  public final EditText editCode;

  public final TextView btnSendCode;

  /**
   * An ImageView, not a CheckBox, so it carries no checked state of its own.
   */
  public final ImageView checkPrivacy;

  public final TextView textUserAgreement;

  public final TextView textPrivacyPolicy;

  public final TextView btnSubmit;

  private LoginBinding(LinearLayout root, TextView textTitle, ImageView btnClose, EditText editPhone, EditText editCode, TextView btnSendCode, ImageView checkPrivacy, TextView textUserAgreement, TextView textPrivacyPolicy, TextView btnSubmit) {
    this.root = root;
    this.textTitle = textTitle;
    this.btnClose = btnClose;
    this.editPhone = editPhone;
    this.editCode = editCode;
    this.btnSendCode = btnSendCode;
    this.checkPrivacy = checkPrivacy;
    this.textUserAgreement = textUserAgreement;
    this.textPrivacyPolicy = textPrivacyPolicy;
    this.btnSubmit = btnSubmit;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static LoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    // The root was inflated with attach false and is added by hand here. That way inflate still
    // returns this binding rather than the parent, and bind always starts from the layout's own
    // root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Each lookup that finds nothing breaks out of this labeled block to the throw below. The
    // return inside runs only when all nine lookups succeed. For example, if editPhone is absent,
    // id holds R.id.editPhone at the break, so the message names editPhone.
    missingId: {
      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.editPhone;
      EditText editPhone = rootView.findViewById(id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.editCode;
      EditText editCode = rootView.findViewById(id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.btnSendCode;
      TextView btnSendCode = rootView.findViewById(id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.checkPrivacy;
      ImageView checkPrivacy = rootView.findViewById(id);
      if (checkPrivacy == null) {
        break missingId;
      }

      id = R.id.textUserAgreement;
      TextView textUserAgreement = rootView.findViewById(id);
      if (textUserAgreement == null) {
        break missingId;
      }

      id = R.id.textPrivacyPolicy;
      TextView textPrivacyPolicy = rootView.findViewById(id);
      if (textPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      return new LoginBinding((LinearLayout) rootView, textTitle, btnClose, editPhone, editCode, btnSendCode, checkPrivacy, textUserAgreement, textPrivacyPolicy, btnSubmit);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. It throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
