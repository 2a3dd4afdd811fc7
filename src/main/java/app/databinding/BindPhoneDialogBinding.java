/*
 * Binds the phone-binding sheet's layout to nine typed views and its root. Either inflate overload
 * inflates the tree unattached and passes its root to bind. bind looks up the views in a fixed
 * order and returns a binding only if every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id. btnClose, tvAgreement and tvPrivacy are typed
 * only as View, so callers can set click listeners on them but not text.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the dialog_bind_phone layout (BindPhoneDialog's bottom sheet).
 */
public final class BindPhoneDialogBinding {
  /**
   * Cast to LinearLayout in bind; a layout with another root type fails there.
   */
  private final LinearLayout root;

  public final TextView tvTitle;

  public final View btnClose;

  public final EditText etPhone;

  public final TextView btnSendCode;

  public final EditText etCode;

  /**
   * A real CheckBox, so the agreement state can be read with isChecked.
   */
  public final CheckBox cbAgree;

  /**
   * Typed as View, so its text cannot be set through this field without a cast.
   */
  public final View tvAgreement;

  public final View tvPrivacy;

  public final TextView btnConfirm;

  private BindPhoneDialogBinding(LinearLayout root, TextView tvTitle, View btnClose, EditText etPhone, TextView btnSendCode, EditText etCode, CheckBox cbAgree, View tvAgreement, View tvPrivacy, TextView btnConfirm) {
    this.root = root;
    this.tvTitle = tvTitle;
    this.btnClose = btnClose;
    this.etPhone = etPhone;
    this.btnSendCode = btnSendCode;
    this.etCode = etCode;
    this.cbAgree = cbAgree;
    this.tvAgreement = tvAgreement;
    this.tvPrivacy = tvPrivacy;
    this.btnConfirm = btnConfirm;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Passes a null parent. With no parent, the root gets no LayoutParams from its layout_
   * attributes, so the host window or container decides its size.
   */
  public static BindPhoneDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BindPhoneDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bind_phone, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BindPhoneDialogBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Lookups run in declaration order and break at the first null. id then still names that view
    // for the message below, for example R.id.cbAgree if the checkbox is absent.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnClose;
      View btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.btnSendCode;
      TextView btnSendCode = rootView.findViewById(id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.cbAgree;
      CheckBox cbAgree = rootView.findViewById(id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      View tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      View tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      return new BindPhoneDialogBinding((LinearLayout) rootView, tvTitle, btnClose, etPhone, btnSendCode, etCode, cbAgree, tvAgreement, tvPrivacy, btnConfirm);
    }
    // Turns the failing int id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
