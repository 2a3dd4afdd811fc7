package com.velritec.ppt;

import androidx.core.content.FileProvider;

import com.priratra.globallibs.ui.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Map;

import app.account.AccountManager;
import app.account.FileUploader;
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
        reset(LoadingDialogFragment.class, "instance", null);
        // static state that outlives a test: the rapid-click window, the OSS client of the last
        // server, FileProvider's roots (a files dir of an earlier test)
        reset(UiHelper.class, "lastClickTime", 0L);
        reset(FileUploader.class, "instance", null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    protected static void reset(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void stopServer() {
        System.clearProperty("app.server");
        server.stop();
    }
}
