package com.velritec.ppt;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.account.AccountManager;
import app.dialog.LoadingDialogFragment;
import stubserver.ReplacementServer;

/**
 * Base of the start-up tests: the replacement server runs and the app points at it; frames run
 * only as the test lets time pass (Screens.waitFor). Nobody is logged in at the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class ServerTest {
    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start(0);
        System.setProperty("app.server", server.url());
        Screens.pauseFrames();
        AccountManager.getInstance().setUser(null);
        // a loading overlay an earlier test left open belongs to a window that is gone
        java.lang.reflect.Field loading = LoadingDialogFragment.class.getDeclaredField("instance");
        loading.setAccessible(true);
        loading.set(null, null);
    }

    @After
    public void stopServer() {
        System.clearProperty("app.server");
        server.stop();
    }
}
