/*
 * Binds the global_login layout, an agreement view and three text buttons under a LinearLayout
 * root. Unlike the other bindings it has only the three-argument inflate, so callers always choose
 * the parent and attach flag. Bind finds the four children in order and stops with a
 * NullPointerException naming the first missing id. The resulting object only holds final view
 * references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.globallibs.ui.AgreementView;
import com.velritec.ppt.R;

/**
 * Typed handles to the views of the global_login layout (GlobalLoginFragment).
 */
public final class GlobalLoginBinding {
  private final LinearLayout root;

  /**
   * AgreementView comes from com.priratra.globallibs.ui; bind requires that class, or a subclass,
   * under agreement.
   */
  public final AgreementView agreement;

  /**
   * The three buttons are TextViews, so a Button or other TextView subclass also satisfies bind.
   */
  public final TextView otherLoginButton;

  public final TextView loginButton;

  public final TextView registerButton;

  private GlobalLoginBinding(LinearLayout root, AgreementView agreement, TextView otherLoginButton, TextView loginButton, TextView registerButton) {
    this.root = root;
    this.agreement = agreement;
    this.otherLoginButton = otherLoginButton;
    this.loginButton = loginButton;
    this.registerButton = registerButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static GlobalLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.global_login, parent, false);
    // attachToRoot was false above, so attaching happens here by hand and the root, not parent,
    // reaches bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException when a view or
   * the root has an unexpected class.
   */
  public static GlobalLoginBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.agreement;
      // No explicit cast: the generic findViewById takes its type from the variable, so a view of
      // the wrong class still fails with ClassCastException.
      AgreementView agreement = rootView.findViewById(id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.otherLoginButton;
      TextView otherLoginButton = rootView.findViewById(id);
      if (otherLoginButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      TextView loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.registerButton;
      TextView registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded; rootView must also be a LinearLayout.
      return new GlobalLoginBinding((LinearLayout) rootView, agreement, otherLoginButton, loginButton, registerButton);
    }
    // Converts the failed id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
