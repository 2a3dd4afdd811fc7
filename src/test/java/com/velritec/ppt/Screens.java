package com.velritec.ppt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.velritec.ppt.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.account.AccountManager;
import app.core.AppConfig;
import stubserver.ReplacementServer;

/**
 * Test-side helpers for driving the app under Robolectric: waiting while the main looper runs
 * (network answers arrive from other threads), finding the dialogs a screen shows, printing a
 * screen's view tree and rendering it (with its dialogs) to a PNG.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * Frames run only as the main looper's clock moves on (one frame per 16 ms). A screen that
     * holds its first frame back (the splash screen kept on) then cannot spin the looper forever.
     * Call before the first activity starts.
     */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The screen rebuilt as after a rotation: its state saved, the old one destroyed while it is
     * changing configurations, a new one made from the same intent and state.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T rotate(ActivityController<T> screen) {
        Bundle state = new Bundle();
        screen.pause().saveInstanceState(state).stop();
        ReflectionHelpers.setField(Activity.class, screen.get(), "mChangingConfigurations", true);
        screen.destroy();
        return Robolectric.buildActivity((Class<T>) screen.get().getClass(), screen.getIntent()).setup(state).get();
    }

    /** Runs the main looper, a frame at a time, until the condition holds; false after timeoutMs. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        return condition.getAsBoolean();
    }

    /** The dialogs of the activity's dialog fragments that are showing (nested ones too). */
    public static List<Dialog> dialogs(Activity activity) {
        List<Dialog> out = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            collect(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), out);
        }
        return out;
    }

    private static void collect(List<Fragment> fragments, List<Dialog> out) {
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                out.add(((DialogFragment) f).getDialog());
            }
            if (f.isAdded()) {
                collect(f.getChildFragmentManager().getFragments(), out);
            }
        }
    }

    /** The showing dialog that holds a view with this id; null when none does. */
    public static Dialog dialogWith(Activity activity, int id) {
        for (Dialog d : dialogs(activity)) {
            if (d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** The view tree of the activity's window and of its dialogs, one view a line. */
    public static String tree(Activity activity) {
        StringBuilder b = new StringBuilder();
        tree(activity.getWindow().getDecorView(), "", b);
        for (Dialog d : dialogs(activity)) {
            b.append("[dialog]\n");
            tree(d.getWindow().getDecorView(), "  ", b);
        }
        return b.toString();
    }

    private static void tree(View v, String indent, StringBuilder b) {
        String id = "";
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = "";
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                text = " \"" + t.toString().replace('\n', ' ') + "\"";
            }
        }
        String state = v.getVisibility() == View.VISIBLE ? "" : (v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        b.append(indent).append(v.getClass().getSimpleName()).append(id).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight())
                .append(v.isSelected() ? " [selected]" : "").append(state).append(text).append('\n');
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), indent + "  ", b);
            }
        }
    }

    /** Renders the activity's window, then its dialogs over a dimmed screen, to a PNG file. */
    public static void png(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        for (Dialog d : dialogs(activity)) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            int gravity = d.getWindow().getAttributes().gravity;
            int left = (w - dv.getWidth()) / 2;
            int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? h - dv.getHeight()
                    : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0 : (h - dv.getHeight()) / 2;
            canvas.save();
            canvas.translate(left, top);
            dv.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The next started activity of that class, from Robolectric's one queue of started
     * activities (others before it are dropped); null when none is started within timeoutMs.
     */
    public static Intent started(Class<?> activity, long timeoutMs) {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName()), timeoutMs);
    }

    /** What the next share chooser offers (its ACTION_SEND intent); null when none is started within timeoutMs. */
    public static Intent shared(long timeoutMs) {
        Intent chooser = started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()), timeoutMs);
        return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    /** The next started activity that the intent test picks; null when none is started within timeoutMs. */
    public static Intent started(Predicate<Intent> which, long timeoutMs) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = app.getNextStartedActivity()) != null; ) {
                if (which.test(i)) found[0] = i;
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }

    /** Calls a method of a page's JS bridge (a WebView runs no JavaScript here) as the page would. */
    public static Object js(WebView page, String method, Object... args) {
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("ReactNativeWebView");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(bridge, args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** The dialog of the first showing dialog fragment of that class (nested ones too); null after timeoutMs. */
    public static Dialog shown(Activity activity, Class<? extends DialogFragment> fragment, long timeoutMs) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            List<Fragment> all = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
            for (int i = 0; i < all.size() && found[0] == null; i++) {
                Fragment f = all.get(i);
                if (fragment.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = ((DialogFragment) f).getDialog();
                } else if (f.isAdded()) {
                    all.addAll(f.getChildFragmentManager().getFragments());
                }
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }

    /** Taps an entry of a list dialog (AlertDialog with items). */
    public static void pick(Dialog listDialog, int position) {
        ((AlertDialog) listDialog).getListView().performItemClick(null, position, position);
    }

    /** The first text field of the dialog (a name to enter); null when it has none. */
    public static EditText input(Dialog dialog) {
        List<View> views = new ArrayList<>(List.of(dialog.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof EditText) return (EditText) views.get(i);
            if (views.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) views.add(((ViewGroup) views.get(i)).getChildAt(c));
            }
        }
        return null;
    }

    /** MainActivity started as on a later launch, once the session (device login) is up. */
    public static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup();
        if (!waitFor(() -> AccountManager.getInstance().isLoggedIn(), 20000)) throw new AssertionError("no session");
        return main;
    }

    /** Test code only: the server makes the logged-in user a paying member, and the app reads it back. */
    public static void vip(ReplacementServer server) {
        server.markPaid(AppConfig.getUid(), 30);
        AccountManager.getInstance().refreshUserInfo(null);
        if (!waitFor(() -> AccountManager.getInstance().isVip(), 10000)) throw new AssertionError("no VIP");
    }

    /** The tab's fragment that the main screen shows. */
    public static Fragment shown(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_activity_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Runs the action, then lets time pass until the app calls System.exit (at most 5 s); the exit
     * is caught so that the test goes on. Answers the exit status, -1 when the app did not exit.
     */
    public static int exitStatus(Runnable action) {
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            waitFor(() -> exit[0] >= 0, 5000);
        } catch (SecurityException expected) {
            // the exit, thrown where the app called it
        } finally {
            System.setSecurityManager(before);
        }
        return exit[0];
    }
}
