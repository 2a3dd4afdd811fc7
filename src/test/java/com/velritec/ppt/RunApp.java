package com.velritec.ppt;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.core.PrefStore;
import com.velritec.ppt.ui.activity.LauncherActivity;
import stubserver.ReplacementServer;

/**
 * The start command (not a test; surefire skips the name): {@code mvn verify -Prun-app
 * [-Drunapp.mode=first|later]}. Robolectric is the only Android here, so main() hands this class to
 * JUnit, which starts the replacement server, points the app at it (app.server), starts
 * LauncherActivity headless and follows the screens it opens: each one's view tree is printed and
 * drawn to a PNG in runapp.dir.
 * <ul>
 * <li>first (default): a first launch; it stops at the consent prompt.</li>
 * <li>later: consent and the guide are recorded as on a later launch; the launcher logs the device in
 * and opens the main screen.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RunApp {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("runapp.mode", args[0]);
        }
        Result result = JUnitCore.runClasses(RunApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private int count;

    @Test
    public void run() throws Exception {
        String mode = System.getProperty("runapp.mode", "first");
        File dir = new File(System.getProperty("runapp.dir", "target/run-app"));
        ReplacementServer server = ReplacementServer.start(0);
        System.setProperty("app.server", server.url());
        System.out.println("RunApp: mode " + mode + ", replacement server " + server.url());
        try {
            Screens.pauseFrames();
            if (mode.equals("later")) {
                PrefStore.putBoolean("mmkv_first_in", true);
                PrefStore.putBoolean("notFirstStartup", true);
            }
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Screens.waitFor(() -> launcher.isFinishing() || !Screens.dialogs(launcher).isEmpty(), 20000);
            show(launcher, dir);
            Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
            if (next == null) {
                System.out.println("RunApp: " + launcher.getClass().getSimpleName() + " waits for the user");
                return;
            }
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            Screens.waitFor(() -> false, 3000);
            show(screen, dir);
        } finally {
            System.clearProperty("app.server");
            server.stop();
        }
    }

    private void show(Activity activity, File dir) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("RunApp: screen " + name);
        System.out.print(Screens.tree(activity));
        File png = new File(dir, String.format("%02d-%s.png", ++count, name));
        Screens.png(activity, png);
        System.out.println("RunApp: wrote " + png.getAbsolutePath());
    }
}
