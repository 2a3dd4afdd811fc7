/*
 * Shows a customer-service menu with call, email and chat entries. Call and email are reported to
 * the listener as 1 and 2, and chat opens the customer-service screen directly. The user cannot
 * cancel the dialog, and only the call entry closes it by itself.
 */
package app.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.base.BaseFragmentDialog;
import app.callback.Callback2;
import app.core.DrawableRes;
import app.core.LayoutRes;
import app.core.StyleRes;

import com.welbelio.ktlibs.ui.activity.CustomerServiceActivity;

public class CustomerServiceDialog extends BaseFragmentDialog {
    /**
     * Closes before reporting 1, so the listener runs with the dialog already closing.
     */
    private void onCallClick(View view) {
        close();
        listener.onResult(1);
    }

    /**
     * Reports 2 and leaves the dialog open.
     */
    private void onEmailClick(View view) {
        listener.onResult(2);
    }

    private void onChatClick(View view) {
        CustomerServiceActivity.openCustomerService(requireBaseActivity());
    }

    /**
     * Read at click time, so it must be set before the call or email entry is tapped.
     */
    public Callback2 listener;

    View rootView;

    /**
     * Needs rootView, so it runs from onViewCreated after onCreateView has stored it.
     */
    void bindClickListeners(){
        TextView service_call = rootView.findViewById(DrawableRes.service_call);
        TextView service_email = rootView.findViewById(DrawableRes.service_email);
        TextView service_chat = rootView.findViewById(DrawableRes.service_chat);

        // setFlags replaces the paint's flags, leaving only the underline flag set.
        service_chat.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        service_call.setOnClickListener(this::onCallClick);
        service_email.setOnClickListener(this::onEmailClick);
        service_chat.setOnClickListener(this::onChatClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleRes.dialog_theme);
        // Back press and outside taps cannot close it; close() is the way out.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.dialog_customer_service, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners();
    }
}
