/*
 * Shows the agreement dialogs that gate startup. An AlertDialog with agree and reject buttons
 * reports to an AgreementCallback. Its privacy and agreement links open AgreementDialog pages
 * unless the callback intercepts them. presentSelection shows a ListSheetFragment only until the
 * first launch is done, and its confirm path completes through completeCheck. In that path
 * AccountManager.initAndCheck runs before the caller's Callback2 gets onResult(null). A lazily
 * created instance is reused through getInstance.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priratra.globallibs.ui.UiHelper;

import app.account.AccountManager;
import app.callback.AgreementCallback;
import app.callback.Callback2;
import app.core.DrawableRes;
import app.core.LayoutRes;
import app.privacy.PrivacyItem;

public class DialogHelper {
    private static DialogHelper instance;
    public DialogHelper() {
    }

    /**
     * The account check runs before completion is reported, so the callback sees the state
     * initAndCheck leaves. The result passed is always null.
     */
    private static void runCompletion(Callback2 callback) {
        AccountManager.getInstance().initAndCheck();
        callback.onResult(null);
    }

    public void showDialog(Activity activity, AgreementCallback callback) {
        // 0 keeps the layout's own tip text, because only a positive id is applied below.
        showOptionsDialog(activity, 0, callback);
    }

    public void showOptionsDialog(Activity activity, int messageResId, AgreementCallback callback) {
        View contentView = LayoutInflater.from(activity).inflate(LayoutRes.optionsDialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        // Only a positive resource id replaces the tip text. 0 or a negative value leaves the
        // layout's text.
        if (messageResId > 0) {
            ((TextView) contentView.findViewById(DrawableRes.tipText)).setText(messageResId);
        }
        // Both buttons dismiss the dialog before calling back. The two link views below leave it
        // open, so the user returns to it after reading a page.
        contentView.findViewById(DrawableRes.rejectButton).setOnClickListener(v -> onNegativeClick(dialog, callback, v));
        contentView.findViewById(DrawableRes.agreeButton).setOnClickListener(v -> onPositiveClick(dialog, callback, v));
        contentView.findViewById(DrawableRes.privacyLink).setOnClickListener(v -> onPrivacyClick(callback, activity, v));
        contentView.findViewById(DrawableRes.agreementLink).setOnClickListener(v -> onAgreementClick(callback, activity, v));
        dialog.show();
    }

    private static void onNegativeClick(AlertDialog dialog, AgreementCallback callback, View unused) {
        UiHelper.dismissSafely(dialog);
        callback.onCancel();
    }

    private static void onPositiveClick(AlertDialog dialog, AgreementCallback callback, View unused) {
        UiHelper.dismissSafely(dialog);
        callback.onAgree();
    }

    private static void onPrivacyClick(AgreementCallback callback, Activity activity, View view) {
        // When interceptPrivacy returns true, the caller handles the link itself. When it returns
        // false, the built-in privacy policy page is shown. The agreement link below works the
        // same way.
        if (!callback.interceptPrivacy()) {
            AgreementDialog.getInstance().showPrivacyPolicy(activity);
        }
    }

    private static void onAgreementClick(AgreementCallback callback, Activity activity, View view) {
        if (!callback.interceptAgreement()) {
            AgreementDialog.getInstance().showUserAgreement(activity);
        }
    }

    /**
     * CallbackAdapter.onConfirm calls this when the list sheet is confirmed.
     */
    public static void completeCheck(Callback2 callback) {
        runCompletion(callback);
    }

    public static void presentSelection(androidx.appcompat.app.AppCompatActivity context, PrivacyItem[] items, int iconRes, Callback2 callback) {
        AccountManager manager = AccountManager.getInstance();
        // Once the first launch is done, the sheet is skipped and the callback
        // completes right away.
        if (manager.isFirstLaunchDone()) {
            callback.onResult(null);
            return;
        }
        // The sheet reads these static fields while binding its views, so they must be set before
        // it is shown. Each call replaces the previous values.
        ListSheetFragment.items = items;
        ListSheetFragment.iconRes = iconRes;
        (new ListSheetFragment()).showWithListener(context, new CallbackAdapter(callback));
    }

    /**
     * Shows the default options dialog and reports onResult(null) only on agree. Reject just
     * dismisses and sends no callback. Neither link is intercepted, so both open the built-in
     * pages.
     */
    public void confirmThen(Activity activity, Callback2 callback) {
        getInstance().showDialog(activity, new AgreementCallback() {
            @Override
            public boolean interceptAgreement() {
                return false;
            }

            @Override
            public boolean interceptPrivacy() {
                return false;
            }

            @Override
            public void onAgree() {
                callback.onResult(null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void showSelection(androidx.appcompat.app.AppCompatActivity context, PrivacyItem[] items, int iconRes, Callback2 callback) {
        DialogHelper.presentSelection(context, items, iconRes, callback);
    }

    /**
     * Lazy singleton. Because the constructor is public, separate instances can still be made.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }

        return instance;
    }
}
