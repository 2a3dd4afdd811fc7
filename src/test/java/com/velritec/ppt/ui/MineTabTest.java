package com.velritec.ppt.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountManager;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;
import com.velritec.ppt.ServerTest;
import com.velritec.ppt.ui.activity.MainActivity;
import com.velritec.ppt.ui.fragments.MineFragment;

/**
 * Base of the account-side tests: the main screen with the device user (logged in on the
 * replacement server), on the mine tab; the screens the tab opens are started as Android would,
 * the main screen stopped while one is in front.
 */
public abstract class MineTabTest extends ServerTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;
    /** The screen that started() opened last. */
    protected ActivityController<? extends Activity> screen;

    protected MineFragment openMineTab() {
        controller = Screens.main();
        main = controller.get();
        main.findViewById(R.id.btn_menu_setting).performClick();
        assertTrue(Screens.waitFor(() -> mine() != null && mine().getView() != null
                && AccountManager.getInstance().getUser().getDisplayName().equals(text(R.id.username)), 10000));
        return mine();
    }

    protected MineFragment mine() {
        Fragment shown = Screens.shown(main);
        return shown instanceof MineFragment ? (MineFragment) shown : null;
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Clicks the entry of the mine tab and opens the screen of this class that it started. */
    protected <T extends Activity> T open(int entry, Class<T> screen) {
        main.findViewById(entry).performClick();
        return started(main, screen);
    }

    /** The screen of this class that the app started last, created and shown; the main screen stops. */
    protected <T extends Activity> T started(Activity from, Class<T> screen) {
        assertTrue(Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(screen.getName()));
        if (main.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) controller.pause().stop();
        ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
        this.screen = opened;
        return opened.get();
    }

    /** The main screen in front again once the screen over it has finished. */
    protected void backToMain(Activity screen) {
        assertTrue(Screens.waitFor(screen::isFinishing, 10000));
        controller.restart().resume();
    }

    /** The mine tab's logout, confirmed in its prompt: the tab asks to log in. */
    protected void logout() {
        main.findViewById(R.id.logout).performClick();
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(main, R.id.dialogConfirm) != null, 5000));
        Screens.dialogWith(main, R.id.dialogConfirm).findViewById(R.id.dialogConfirm).performClick();
        assertTrue(Screens.waitFor(() -> main.getString(R.string.mine_login).equals(text(R.id.username)), 5000));
        assertTrue(!AccountManager.getInstance().isLoggedIn() && main.findViewById(R.id.logout).getVisibility() == View.GONE);
    }

    protected static boolean toast(String text) {
        return Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
