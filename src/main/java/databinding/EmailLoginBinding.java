/*
 * Inflates the email_login layout, or wraps one already inflated, and holds its agreement view,
 * email and code inputs and three text buttons in final fields. bind looks the six ids up in a
 * fixed order and throws a NullPointerException naming the first one it cannot find, so a returned
 * binding has no null views.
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
 * Typed handles to the views of the email_login layout (EmailLoginFragment).
 */
public final class EmailLoginBinding {
  private final LinearLayout root;

  public final AgreementView agreement;

  public final TextView otherLoginButton;

  public final EditText emailInput;

  public final EditText codeInput;

  public final TextView sendCodeButton;

  public final TextView loginButton;

  private EmailLoginBinding(LinearLayout root, AgreementView agreement, TextView otherLoginButton, EditText emailInput, EditText codeInput, TextView sendCodeButton, TextView loginButton) {
    this.root = root;
    this.agreement = agreement;
    this.otherLoginButton = otherLoginButton;
    this.emailInput = emailInput;
    this.codeInput = codeInput;
    this.sendCodeButton = sendCodeButton;
    this.loginButton = loginButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static EmailLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.email_login, parent, false);
    // The inflater was told not to attach so that it returns the layout's own root; attaching here
    // is a separate step that bind does not depend on.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmailLoginBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.agreement;
      AgreementView agreement = rootView.findViewById(id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.otherLoginButton;
      TextView otherLoginButton = rootView.findViewById(id);
      if (otherLoginButton == null) {
        break missingId;
      }

      id = R.id.emailInput;
      // EditText is a subclass of TextView, so a plain TextView under emailInput or codeInput
      // fails the cast with ClassCastException instead of taking the missing-id path.
      EditText emailInput = rootView.findViewById(id);
      if (emailInput == null) {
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

      // Reached only after all six lookups found a view; the root must be a LinearLayout or the
      // cast throws.
      return new EmailLoginBinding((LinearLayout) rootView, agreement, otherLoginButton, emailInput, codeInput, sendCodeButton, loginButton);
    }
    // Example: with codeInput absent, the fourth lookup breaks out and the message names
    // codeInput; sendCodeButton and loginButton are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
