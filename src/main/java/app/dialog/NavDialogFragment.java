/*
 * Hosts a navigation graph of login pages in a full-width dialog pinned to the bottom of the
 * screen. mode chooses the first page when the view is created. The back key is intercepted and
 * resolved from the current destination's label: it either pops back to an earlier page or closes
 * the dialog. Login pages call onChildViewCreated so the window is laid out again around the new
 * page.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import app.base.BaseFragmentDialog;
import app.core.AppUtils;
import app.core.DrawableRes;
import app.core.StyleRes;

import databinding.DialogNavBinding;

import app.callback.Callback;

public class NavDialogFragment extends BaseFragmentDialog {
    private NavController navController;
    private NavViewModel viewModel;
    /**
     * Must be set before the view is created. 1 opens the phone page, 2 the China page, 3 the
     * email page and 4 the home page. Any other value keeps the graph's own start page.
     */
    int mode;
    private DialogNavBinding binding;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(1, StyleRes.dialogTheme);
        this.setCancelable(false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.binding = DialogNavBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    public void onStart() {
        super.onStart();
        Dialog mDialog = this.getDialog();
        if (mDialog != null) {
            Window window = mDialog.getWindow();
            if (window != null) {
                // The layout and bottom gravity are re-applied on every start, so the dialog spans
                // the width along the bottom edge.
                window.setLayout(-1, -2);
                window.setWindowAnimations(StyleRes.dialogTheme);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                window.setAttributes(layoutParams);
            }
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment through ViewModelProvider(this), so it survives
        // configuration changes of the dialog.
        this.viewModel = (NavViewModel)(new ViewModelProvider(this)).get(NavViewModel.class);
        // The controller is looked up from the navHost view inside this dialog's binding, so the
        // layout must contain that view.
        this.navController = Navigation.findNavController(this.binding.getRoot().findViewById(DrawableRes.navHost));
        if(mode == 1) {
            this.navController.navigate(DrawableRes.phoneLoginPage);
        } else if(mode == 3) {
            this.navController.navigate(DrawableRes.emailLoginPage);
        } else if(mode == 2){
            this.navController.navigate(DrawableRes.chinaLoginPage);
        } else if(mode == 4){
            this.navController.navigate(DrawableRes.loginHomePage);
        }

        this.setCancelable(false);
        // Cancelable is set false again, and keys go through onKey instead of the default
        // dismissal.
        this.getDialog().setOnKeyListener(this::onKey);
    }

    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The matching key code and action pair is consumed and sent to handleBackNavigation.
        // Returning false leaves every other key to the dialog.
        if (keyCode == 4 && event.getAction() == 1) {
            NavDestination backStackEntry = this.navController.getCurrentDestination();
            this.handleBackNavigation(backStackEntry);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Back on the page the dialog was opened on (mode 1 phone, 3 email), on the China page or on
     * the home page closes the dialog; on a page reached from another one it goes back there.
     */
    private void handleBackNavigation(NavDestination backStackEntry) {
        // A null destination or label does nothing, yet onKey still consumes the key.
        if (backStackEntry != null && backStackEntry.getLabel() != null) {
            // Each handled back press logs the current page label through the error log.
            AppUtils.logErrorMessage(backStackEntry.getLabel().toString());
            if (backStackEntry.getLabel().equals("PhoneLoginFragment")) {
                int mode = this.mode;
                // Example: with mode 3, back on the phone page pops to the previous page. The
                // dialog closes only if popBackStack finds nothing to pop. With mode 1 it closes
                // at once.
                if (mode == 1 || !this.navController.popBackStack()) close();
                return;
            }
            if (backStackEntry.getLabel().equals("EmailLoginFragment")) {
                int mode = this.mode;
                if (mode == 3 || !this.navController.popBackStack()) close();
                return;
            }
            backStackEntry.getLabel().equals("ChinaLoginFragment");
            // Any label other than the phone and email pages closes the dialog, whatever the
            // equals call above returns.
            close();
        }
    }

    /**
     * Called by each login page once its view exists: the window is laid out again so that the
     * bottom dialog fits the new page.
     */
    public void onChildViewCreated() {
        Dialog mDialog = this.getDialog();
        if (mDialog != null && mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout(-1, -2);
        }
    }

    public Callback getDialogCallback() {
        return null;
    }

    public static class NavViewModel extends ViewModel {
        /**
         * Taken from AppUtils.isGlobal once, when the ViewModel is created.
         */
        public boolean enabled = AppUtils.isGlobal();

        public NavViewModel() {
        }
    }
}
