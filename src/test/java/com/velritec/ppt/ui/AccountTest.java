/*
 * Each test opens the mine tab through MineTabTest, taps one account entry and follows its screen
 * by clicks, then checks both sides. Deletion is checked on the replacement server (the user's
 * record is gone) and in the mine tab's UI. Revocation is checked in the login state and the
 * stored first-launch flag, with the process exit caught. Rate and share are checked only through
 * the intents that Robolectric records as started.
 */
package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelio.ktlibs.ui.activity.DeleteAccountActivity;
import com.welbelio.ktlibs.ui.activity.RevokePrivacyPolicyActivity;

import org.junit.Test;

import app.account.AccountManager;
import app.core.AppConfig;
import app.core.PrefStore;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;

/**
 * The mine tab's account entries: delete the account (on the server, then logged out), revoke
 * the privacy consent (logged out, consent to be asked again, the app ends), rate and share.
 */
public class AccountTest extends MineTabTest {

    @Test
    public void deleteAccount() {
        openMineTab();
        // The uid is read while the user is still logged in, so the server's record can be looked
        // up after the account is gone.
        int uid = AppConfig.getUid();
        open(R.id.delete_account, DeleteAccountActivity.class);
        // a rotation rebuilds the screen, which still tells the mine tab of the deletion
        DeleteAccountActivity delete = (DeleteAccountActivity) Screens.rotate(screen);
        ((EditText) delete.findViewById(R.id.confirm_input)).setText("我已知晓并放弃账户权益");
        delete.findViewById(R.id.confirm_button).performClick();
        // The confirm button brings up a second confirmation dialog, which may show only after the
        // looper runs; waitFor spins it for up to 5 s until a showing dialog holds dialogConfirm.
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(delete, R.id.dialogConfirm) != null, 5000));
        Screens.dialogWith(delete, R.id.dialogConfirm).findViewById(R.id.dialogConfirm).performClick();

        assertTrue(toast(main.getString(R.string.wel_account_deleted)));
        // A null userInfo means the server no longer has the deleted account's record.
        assertNull(server.userInfo(uid));
        backToMain(delete);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // The username field may change only after the looper runs, so it is polled until it shows
        // the login prompt.
        assertTrue(Screens.waitFor(() -> main.getString(R.string.mine_login).equals(text(R.id.username)), 5000));
        assertEquals(View.GONE, main.findViewById(R.id.delete_account).getVisibility());
    }

    @Test
    public void revokeConsentLogsOutAndEndsTheApp() {
        // The flag is set to true first so that clearing it by the revocation can be seen at the
        // end of the action.
        PrefStore.putBoolean("mmkv_first_in", true);
        openMineTab();
        RevokePrivacyPolicyActivity revoke = open(R.id.revoke_privacy, RevokePrivacyPolicyActivity.class);
        assertTrue(((TextView) revoke.findViewById(R.id.title_view)).getText().toString().contains(AppConfig.appName));
        // AppExit.finishApp ends the process 1.5 s later; the test keeps it alive to look
        assertEquals(0, Screens.exitStatus(() -> {
            revoke.findViewById(R.id.revoke_button).performClick();
            assertFalse(AccountManager.getInstance().isLoggedIn());
            assertFalse(PrefStore.getBoolean("mmkv_first_in"));
        }));
        assertTrue(revoke.isFinishing());
    }

    @Test
    public void rateAndShare() {
        openMineTab();
        main.findViewById(R.id.rate).performClick();
        // getNextStartedActivity is read at once, without waiting, so the rate click must start
        // its activity synchronously.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());

        main.findViewById(R.id.share).performClick();
        // The share click is expected to start a chooser whose EXTRA_INTENT holds the actual
        // ACTION_SEND intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(AppConfig.appName));
    }
}
