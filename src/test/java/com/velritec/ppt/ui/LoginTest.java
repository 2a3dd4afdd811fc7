/*
 * Tests login from the mine tab, building on MineTabTest: each test first calls openMineTab, which
 * sets main and controller. The login sheet is found as a NavDialogFragment among the mine
 * fragment's children. page() descends through the sheet's NavHostFragment to the page currently
 * shown, and returns null until that page has a view, so waits can poll it. view, click and type
 * act on that current page, so they need the sheet to be open. Results are checked against the
 * server's records: its user info, the SMS code it issued and the pages it serves.
 */
package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.account.AccountManager;
import app.core.AppConfig;
import app.dialog.NavDialogFragment;
import app.dialog.TipDialog;
import com.priratra.globallibs.ui.fragment.ChinaLoginFragment;
import com.priratra.globallibs.ui.fragment.PhoneLoginFragment;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;

/**
 * Login from the mine tab: the device user in the user bar; after logout the login sheet, which
 * starts on the China page: WeChat (its stand-in has no WeChat), then phone and SMS code (an empty
 * phone, a wrong code, the code the server sent). Its privacy prompt opens the user agreement and
 * the privacy policy pages of the server.
 */
public class LoginTest extends MineTabTest {

    /**
     * Returns null when no sheet is open; the final login check relies on this to see that the
     * sheet has closed.
     */
    private NavDialogFragment sheet() {
        for (Fragment f : mine().getChildFragmentManager().getFragments()) {
            if (f instanceof NavDialogFragment) return (NavDialogFragment) f;
        }
        return null;
    }

    /** The login page the sheet shows, with its view. */
    private Fragment page() {
        NavDialogFragment sheet = sheet();
        if (sheet == null || sheet.getView() == null) return null;
        // The primary navigation fragment is whichever page is in front, so it changes when the
        // sheet moves from the China page to the phone page.
        NavHostFragment host = (NavHostFragment) sheet.getChildFragmentManager().findFragmentById(R.id.navHost);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return page != null && page.getView() != null ? page : null;
    }

    /**
     * Needs page() to be non-null; callers wait for it first.
     */
    private View view(int id) {
        return page().getView().findViewById(id);
    }

    private void click(int id) {
        // Asserting enabled first makes a click that a user could not make fail the test.
        assertTrue(view(id).isEnabled());
        view(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private Class<?> openSheet() {
        // The device user is logged in at start, so a logout is needed before the user bar opens
        // the login sheet.
        logout();
        main.findViewById(R.id.user_bar).performClick();
        assertTrue(Screens.waitFor(() -> page() != null, 5000));
        return page().getClass();
    }

    @Test
    public void deviceUserThenWechatThenPhoneAndCode() {
        openMineTab();
        // Keeps the device user's uid to prove later that the login switched to another account.
        int device = AppConfig.getUid();
        assertEquals(server.userInfo(device).get("nickname"), text(R.id.username));

        assertEquals(ChinaLoginFragment.class, openSheet());
        click(R.id.agreement);
        assertTrue(view(R.id.agreement).isSelected());
        // On the China page, login gives the unavailable toast and leaves nobody logged in.
        click(R.id.loginButton);
        assertTrue(toast(main.getString(R.string.login_unavailable)));
        assertFalse(AccountManager.getInstance().isLoggedIn());

        click(R.id.registerButton);
        assertTrue(Screens.waitFor(() -> page() instanceof PhoneLoginFragment, 5000));
        // The agreement tick carries over from the China page to the phone page.
        assertTrue(view(R.id.agreement).isSelected());
        // an empty phone: no code can be asked for, and the server refuses the login
        type(R.id.codeInput, "1234");
        assertFalse(view(R.id.sendCodeButton).isEnabled());
        click(R.id.loginButton);
        assertTrue(toast("missing phone"));
        assertFalse(AccountManager.getInstance().isLoggedIn());

        String phone = "13800138000";
        type(R.id.phoneInput, phone);
        click(R.id.sendCodeButton);
        // Passes once the server has recorded a code for this number and the send button has
        // turned disabled.
        assertTrue(Screens.waitFor(() -> server.smsCode(phone) != null && !view(R.id.sendCodeButton).isEnabled(), 10000));
        String code = server.smsCode(phone);
        // Picks a code that is sure to differ: 1111 if the server's code is 0000, otherwise 0000.
        type(R.id.codeInput, code.equals("0000") ? "1111" : "0000");
        click(R.id.loginButton);
        assertTrue(toast("wrong code"));
        assertFalse(AccountManager.getInstance().isLoggedIn());

        type(R.id.codeInput, code);
        click(R.id.loginButton);
        assertTrue(Screens.waitFor(() -> sheet() == null && AccountManager.getInstance().isLoggedIn(), 10000));
        int user = AppConfig.getUid();
        // After login, the uid differs from the device user's uid and the server holds this phone
        // for it.
        assertNotEquals(device, user);
        assertEquals(phone, server.userInfo(user).get("phone"));
        // The shown name can lag behind the login, so the test waits for it.
        assertTrue(Screens.waitFor(() -> server.userInfo(user).get("nickname").equals(text(R.id.username)), 10000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.logout).getVisibility());
    }

    @Test
    public void accountSwitchPromptClosesAfterARotation() {
        openMineTab();
        // the prompt of a login onto another account (AccountManager), then a rotation
        new TipDialog(2).showWithListener(main, () -> { });
        assertNotNull(Screens.shown(main, TipDialog.class, 5000));
        // The rotation recreates the activity, so main is replaced; the new one shows no prompt
        // within 2 s.
        main = Screens.rotate(controller);
        assertNull(Screens.shown(main, TipDialog.class, 2000));
    }

    @Test
    public void privacyPromptOpensAgreementAndPrivacyPages() throws Exception {
        openMineTab();
        openSheet();
        // Pressing login in this test, without clicking the agreement, brings up the prompt that
        // holds the two links.
        click(R.id.loginButton);
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.privacyLink) != null, 5000));
        Dialog prompt = ShadowDialog.getLatestDialog();

        prompt.findViewById(R.id.privacyLink).performClick();
        assertEquals("Privacy Policy", shownPage(R.string.privacy, "privacy_en.html"));
        prompt.findViewById(R.id.agreementLink).performClick();
        assertEquals("User Agreement", shownPage(R.string.proxy, "agreement_en.html"));
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    /** The agreement dialog's title and page (from the server); returns the page's title. */
    private String shownPage(int title, String file) throws Exception {
        // Assumes the latest dialog is the one the link just opened.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(main.getString(title), ((TextView) shown.findViewById(app.core.R.id.txt_title)).getText().toString());
        String url = shadowOf((WebView) shown.findViewById(app.core.R.id.wv_content)).getLastLoadedUrl();
        // The expected URL is built from the server's base URL, the app id and the page file name.
        assertEquals(server.url() + "/http_res/ui/app_" + AppConfig.appId + "/" + file, url);
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertNotNull(html);
            // Pulls out the text between the title tags; if nothing matches, replaceAll returns
            // the whole page unchanged.
            return html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        }
    }
}
