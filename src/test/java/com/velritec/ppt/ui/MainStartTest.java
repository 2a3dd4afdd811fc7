/*
 * Checks what MainActivity does at startup for the intent it was built with. The cases are a plain
 * MAIN intent, an ACTION_VIEW of a .pptx, a missing .pptx, an ACTION_VIEW of a PDF, and a stored
 * editor session. Each test builds the activity with Robolectric and reads the outcome from
 * dialogs, toasts, started intents and FileRecordStore's folder and recent list. view() builds the
 * intent another app would send when it hands over a file.
 */
package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.core.AppConfig;
import app.core.PrefStore;
import app.files.FileRecordStore;
import app.galderio.SessionStore;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;
import com.velritec.ppt.ServerTest;
import com.velritec.ppt.ui.activity.AiPPTActivity;
import com.velritec.ppt.ui.activity.EditorActivity;
import com.velritec.ppt.ui.activity.MainActivity;

/** Job 4: what MainActivity runs at start: the intent it was started with, and a recovery after an abnormal exit. */
public class MainStartTest extends ServerTest {

    /**
     * Wraps the file URI and MIME type into an ACTION_VIEW intent.
     */
    private static Intent view(File file, String mime) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), mime);
    }

    @Test
    public void launchIntentOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // A condition that is never true turns waitFor into a plain 2 s pause, so late startup
        // work has time to show a dialog or start a screen before the checks.
        Screens.waitFor(() -> false, 2000);
        assertTrue(Screens.dialogs(main).isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, FileRecordStore.INSTANCE.recent().size());
    }

    @Test
    public void pptFromOutsideIsCopiedToMyDocuments() throws Exception {
        File outside = new File(AppConfig.context.getCacheDir(), "季度汇报.pptx");
        Files.write(outside.toPath(), "deck".getBytes());
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                view(outside, "application/vnd.openxmlformats-officedocument.presentationml.presentation")).setup().get();
        // A 20 s wait covers copying the file and showing the saved prompt.
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(main, R.id.dialogConfirm) != null, 20000));
        File copy = new File(FileRecordStore.INSTANCE.dir(), "季度汇报.pptx");
        assertTrue(copy.exists());
        assertEquals("deck", new String(Files.readAllBytes(copy.toPath())));
        assertEquals(FileRecordStore.TYPE_IMPORT_PPT, FileRecordStore.INSTANCE.classifyPath(copy.getAbsolutePath()));
        Dialog saved = Screens.dialogWith(main, R.id.dialogConfirm);
        assertEquals("已保存到我的文档", ((TextView) saved.findViewById(R.id.dialogMessage)).getText().toString());
        // Confirming the prompt switches to the documents tab.
        saved.findViewById(R.id.dialogConfirm).performClick();
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.btn_menu_file).isSelected(), 5000));
    }

    @Test
    public void unreadableFileFromOutsideLeavesNoEmptyDocument() {
        // This file is never written, so reading it fails.
        File missing = new File(AppConfig.context.getCacheDir(), "丢失.pptx");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                view(missing, "application/vnd.openxmlformats-officedocument.presentationml.presentation")).setup().get();
        assertTrue(Screens.waitFor(() -> main.getString(R.string.import_failed).equals(ShadowToast.getTextOfLatestToast()), 20000));
        // A failed import leaves neither a file in my documents nor a recent record.
        assertFalse(new File(FileRecordStore.INSTANCE.dir(), "丢失.pptx").exists());
        assertEquals(0, FileRecordStore.INSTANCE.recent().size());
    }

    @Test
    public void pdfFromOutsideGoesToAiDocumentCreation() throws Exception {
        File outside = new File(AppConfig.context.getCacheDir(), "论文.pdf");
        Files.write(outside.toPath(), "%PDF-1.4".getBytes());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, view(outside, "application/pdf")).setup().get();
        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 20000));
        Intent ai = shadowOf(main).getNextStartedActivity();
        assertEquals(AiPPTActivity.class.getName(), ai.getComponent().getClassName());
        // A default of -1 makes a missing type extra fail the check.
        assertEquals(2, ai.getIntExtra("type", -1));
        // A PDF opened from outside is not recorded as a recent document.
        assertEquals(0, FileRecordStore.INSTANCE.recent().size());
    }

    @Test
    public void abnormalExitOffersRecoveryOnce() {
        // Stores a session with a URL, title, path and size 2048, then waits until getSessionFiles
        // reports it before starting the activity.
        SessionStore.storeSession("http://editor.example/doc?id=7", "方案", "/data/方案.pptx", 2048);
        Screens.waitFor(() -> SessionStore.getSessionFiles() != null, 2000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(main, R.id.dialogConfirm) != null, 20000));
        Dialog ask = Screens.dialogWith(main, R.id.dialogConfirm);
        // The recovery prompt names the session's title.
        assertTrue(((TextView) ask.findViewById(R.id.dialogMessage)).getText().toString().contains("方案"));
        ask.findViewById(R.id.dialogConfirm).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        assertEquals(EditorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Recovery clears the stored session, so the prompt is offered only once.
        assertNull(SessionStore.getSessionFiles());
        assertFalse(PrefStore.a("GaldeRioView_SESSION") && SessionStore.getSessionUrl() != null);
    }

    @Test
    public void noRecoveryWithoutAPendingSession() {
        // With no stored session, startup shows no dialog and starts no screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Screens.waitFor(() -> false, 2000);
        assertTrue(Screens.dialogs(main).isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
