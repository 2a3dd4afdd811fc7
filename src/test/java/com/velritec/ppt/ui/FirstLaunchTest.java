/*
 * Follows LauncherActivity through the first launch, a declined consent, and a later launch,
 * checking dialogs, the permission request, stored flags, the login and the server's user record.
 * The first-launch path runs consent, agree, permission request and result, then finishing into
 * GuidePageActivity. The flags mmkv_first_in and notFirstStartup, set by that path, are what the
 * later-launch test presets to skip consent.
 */
package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import app.account.AccountManager;
import app.core.AppConfig;
import app.core.PrefStore;
import app.dialog.ListSheetFragment;
import permission.AppPermission;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;
import com.velritec.ppt.ServerTest;
import com.velritec.ppt.ui.activity.GuidePageActivity;
import com.velritec.ppt.ui.activity.LauncherActivity;
import com.velritec.ppt.ui.activity.MainActivity;

/** Job 1: consent and permissions, then init and device login, then the guide; later launches go to the main screen. */
public class FirstLaunchTest extends ServerTest {

    @Test
    public void firstLaunchAsksConsentThenPermissionsThenLogsInAndOpensGuide() {
        // setup runs the launcher's lifecycle up to resume, so the consent dialog can appear
        // without any click.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> !Screens.dialogs(launcher).isEmpty(), 5000));
        Dialog consent = Screens.dialogs(launcher).get(0);
        RecyclerView listed = consent.findViewById(R.id.groupList);
        // The consent sheet lists three permission groups, in the order notifications, location,
        // storage.
        assertEquals(3, listed.getAdapter().getItemCount());
        assertEquals(Arrays.asList(AppPermission.NOTIFICATIONS.item, AppPermission.LOCATION.item, AppPermission.STORAGE.item),
                Arrays.asList(ListSheetFragment.items));
        // While consent is open the launcher keeps running.
        assertFalse(launcher.isFinishing());

        consent.findViewById(R.id.agreeButton).performClick();
        // Agreeing stores mmkv_first_in before the permission request goes out.
        assertTrue(PrefStore.getBoolean("mmkv_first_in"));
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        assertNotNull("permissions asked for after consent", asked);
        List<String> names = Arrays.asList(asked.requestedPermissions);
        assertTrue(names.toString(), names.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                && names.contains(Manifest.permission.POST_NOTIFICATIONS));
        // Every permission is answered with -1, PackageManager.PERMISSION_DENIED; the launch still
        // goes on to login and the guide.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, -1);
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);

        // Init and device login run before the launcher finishes, hence the long wait.
        assertTrue(Screens.waitFor(launcher::isFinishing, 20000));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrefStore.getBoolean("notFirstStartup"));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // The device login leaves a user record for this uid on the server.
        assertNotNull(server.userInfo(AppConfig.getUid()));
    }

    @Test
    public void decliningConsentEndsTheAppWithoutRecordingOrLoggingIn() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> !Screens.dialogs(launcher).isEmpty(), 5000));
        Dialog consent = Screens.dialogs(launcher).get(0);
        // AppExit.finishApp ends the process; the test keeps it alive to look
        assertEquals(0, Screens.exitStatus(() -> consent.findViewById(R.id.rejectButton).performClick()));
        assertTrue(launcher.isFinishing());
        // After a decline, no flag is stored, no permission is asked for, no screen starts and no
        // login happens.
        assertFalse(PrefStore.getBoolean("mmkv_first_in"));
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void laterLaunchWithConsentRecordedGoesStraightToMain() {
        // With both flags set, the launcher shows no consent and goes straight to the main screen.
        PrefStore.putBoolean("mmkv_first_in", true);
        PrefStore.putBoolean("notFirstStartup", true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(Screens.dialogs(launcher).isEmpty());
        assertTrue(Screens.waitFor(launcher::isFinishing, 20000));
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // Both sides go through String.valueOf, so the uid matches however the server's JSON types
        // the id.
        assertEquals(String.valueOf(AppConfig.getUid()),
                String.valueOf(server.userInfo(AppConfig.getUid()).get("id")));
    }
}
