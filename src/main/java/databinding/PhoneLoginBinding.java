/*
 * Holds typed references to the phone login form: the agreement view, the phone and code inputs,
 * and the sendCodeButton, loginButton and otherLoginButton text views. The single inflate overload
 * creates the form and passes its root to bind. bind resolves all six required views in a fixed
 * order, stops at the first one absent and throws naming it. After that the fields are used
 * directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.globallibs.ui.AgreementView;
import com.velritec.ppt.R;

/**
 * Typed handles to the views of the phone_login layout (PhoneLoginFragment).
 */
public final class PhoneLoginBinding {
  private final LinearLayout root;

  public final AgreementView agreement;

  public final TextView otherLoginButton;

  public final EditText phoneInput;

  public final EditText codeInput;

  public final TextView sendCodeButton;

  public final TextView loginButton;

  private PhoneLoginBinding(LinearLayout root, AgreementView agreement, TextView otherLoginButton, EditText phoneInput, EditText codeInput, TextView sendCodeButton, TextView loginButton) {
    this.root = root;
    this.agreement = agreement;
    this.otherLoginButton = otherLoginButton;
    this.phoneInput = phoneInput;
    this.codeInput = codeInput;
    this.sendCodeButton = sendCodeButton;
    this.loginButton = loginButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Unlike the row bindings there is no inflate overload without a parent, so callers always pass
   * a parent, or an explicit null with false.
   */
  public static PhoneLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhoneLoginBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.agreement;
      // The generic findViewById infers its type from the variable, so a view of the wrong class
      // surfaces as ClassCastException at this assignment, not as the missing-view error.
      AgreementView agreement = rootView.findViewById(id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.otherLoginButton;
      TextView otherLoginButton = rootView.findViewById(id);
      if (otherLoginButton == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      EditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.codeInput;
      EditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.sendCodeButton;
      TextView sendCodeButton = rootView.findViewById(id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      TextView loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      // This line is only reached once all six lookups succeed, so none of the stored fields is
      // null. The root must be a LinearLayout.
      return new PhoneLoginBinding((LinearLayout) rootView, agreement, otherLoginButton, phoneInput, codeInput, sendCodeButton, loginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
