/*
 * Inflates the complaint layout, or wraps one already inflated, and collects sixteen child views
 * into public final fields: a close button, five FrameLayout and TextView pairs, two EditTexts
 * with a count TextView, and cancel and submit buttons. Both inflate overloads funnel into bind,
 * which looks up each id in declaration order and stops at the first miss with a
 * NullPointerException carrying that id's resource name. The binding holds no other state, so
 * callers read the fields directly after a single bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the complaint layout, all non-null once bound.
 */
public final class ComplaintBinding {
  private final LinearLayout root;

  public final TextView btnClose;

  public final FrameLayout bgSexual;

  public final TextView btnSexual;

  public final FrameLayout bgViolence;

  public final TextView btnViolence;

  public final FrameLayout bgHarmful;

  public final TextView btnHarmful;

  public final FrameLayout bgInfringement;

  public final TextView btnInfringement;

  public final FrameLayout bgOther;

  public final TextView btnOther;

  public final EditText etContent;

  public final TextView tvCount;

  public final EditText etEmail;

  public final TextView btnCancel;

  public final TextView btnSubmit;

  private ComplaintBinding(LinearLayout root, TextView btnClose, FrameLayout bgSexual, TextView btnSexual, FrameLayout bgViolence, TextView btnViolence, FrameLayout bgHarmful, TextView btnHarmful, FrameLayout bgInfringement, TextView btnInfringement, FrameLayout bgOther, TextView btnOther, EditText etContent, TextView tvCount, EditText etEmail, TextView btnCancel, TextView btnSubmit) {
    this.root = root;
    this.btnClose = btnClose;
    this.bgSexual = bgSexual;
    this.btnSexual = btnSexual;
    this.bgViolence = bgViolence;
    this.btnViolence = btnViolence;
    this.bgHarmful = bgHarmful;
    this.btnHarmful = btnHarmful;
    this.bgInfringement = bgInfringement;
    this.btnInfringement = btnInfringement;
    this.bgOther = bgOther;
    this.btnOther = btnOther;
    this.etContent = etContent;
    this.tvCount = tvCount;
    this.etEmail = etEmail;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With a null parent no layout params come from a parent and nothing is attached, so the caller
   * places getRoot() itself.
   */
  public static ComplaintBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ComplaintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the layout's own root,
    // which bind casts; parent still lends layout params.
    View root = inflater.inflate(R.layout.complaint, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ComplaintBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.btn_close;
      // Each cast is checked at run time: a view with this id but another type throws
      // ClassCastException rather than taking the missing-id path.
      TextView btnClose = (TextView) rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.bg_sexual;
      FrameLayout bgSexual = (FrameLayout) rootView.findViewById(id);
      if (bgSexual == null) {
        break missingId;
      }

      id = R.id.btn_sexual;
      TextView btnSexual = (TextView) rootView.findViewById(id);
      if (btnSexual == null) {
        break missingId;
      }

      id = R.id.bg_violence;
      FrameLayout bgViolence = (FrameLayout) rootView.findViewById(id);
      if (bgViolence == null) {
        break missingId;
      }

      id = R.id.btn_violence;
      TextView btnViolence = (TextView) rootView.findViewById(id);
      if (btnViolence == null) {
        break missingId;
      }

      id = R.id.bg_harmful;
      FrameLayout bgHarmful = (FrameLayout) rootView.findViewById(id);
      if (bgHarmful == null) {
        break missingId;
      }

      id = R.id.btn_harmful;
      TextView btnHarmful = (TextView) rootView.findViewById(id);
      if (btnHarmful == null) {
        break missingId;
      }

      id = R.id.bg_infringement;
      FrameLayout bgInfringement = (FrameLayout) rootView.findViewById(id);
      if (bgInfringement == null) {
        break missingId;
      }

      id = R.id.btn_infringement;
      TextView btnInfringement = (TextView) rootView.findViewById(id);
      if (btnInfringement == null) {
        break missingId;
      }

      id = R.id.bg_other;
      FrameLayout bgOther = (FrameLayout) rootView.findViewById(id);
      if (bgOther == null) {
        break missingId;
      }

      id = R.id.btn_other;
      TextView btnOther = (TextView) rootView.findViewById(id);
      if (btnOther == null) {
        break missingId;
      }

      id = R.id.et_content;
      // etContent and etEmail are typed EditText, so a plain TextView under either id fails the
      // cast.
      EditText etContent = (EditText) rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = (TextView) rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = (EditText) rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = (TextView) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = (TextView) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned a view; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ComplaintBinding((LinearLayout) rootView, btnClose, bgSexual, btnSexual, bgViolence, btnViolence, bgHarmful, btnHarmful, bgInfringement, btnInfringement, bgOther, btnOther, etContent, tvCount, etEmail, btnCancel, btnSubmit);
    }
    // Example: if bg_harmful is absent, the first five lookups pass and the sixth breaks out with
    // id still R.id.bg_harmful. Its full resource name goes into the message, and the ten later
    // ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
