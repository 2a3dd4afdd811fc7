/*
 * Runs three home-tab file jobs end to end against the test server: importing a PPT, converting a
 * PDF to a PPT, and converting a PPT to a PDF. Each test calls start() and clicks a home-tab
 * button. It then feeds a file in, either through the in-app import screen (pickOnPhone) or
 * through a faked system-picker result. After that, seeInMyDocuments waits for the saved prompt,
 * follows it to the documents tab and returns the stored file so its bytes can be checked. The
 * main screen is stopped while the import screen is in front and restarted once its result is
 * handed back.
 */
package com.velritec.ppt.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core.AppConfig;
import app.files.FileRecordStore;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;
import com.velritec.ppt.ServerTest;
import com.velritec.ppt.ui.activity.MainActivity;
import com.welbelio.ktlibs.ui.activity.KtImportFileActivity;
import dialog.ImportSourceDialog;
import widget.RenameDialog;

/** The home tab's file jobs: import a PPT, PDF -> PPT and PPT -> PDF, each through a picker into my documents. */
public class ImportConvertTest extends ServerTest {
    /**
     * Set by start(); every helper below needs start() to have run first.
     */
    private ActivityController<MainActivity> mc;
    private MainActivity main;

    private void start() {
        mc = Screens.main();
        main = mc.get();
    }

    /**
     * Writes into Download under external storage, where the in-app import screen lists files.
     * ISO-8859-1 maps each char to one byte, so text() reads the same string back.
     */
    private static File onPhone(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    /** The source dialog's "this phone", then the file's row on the import screen. */
    private void pickOnPhone(String name) {
        // Entry 0 of the source dialog is the phone option; the dialog must appear within 5 s.
        Screens.pick(Screens.shown(main, ImportSourceDialog.class, 5000), 0);
        Intent pick = Screens.started(KtImportFileActivity.class, 5000);
        // The main screen is paused and stopped before the import screen is built, so only one
        // activity is resumed at a time, as on a device.
        mc.pause().stop();
        KtImportFileActivity picker = Robolectric.buildActivity(KtImportFileActivity.class, pick).setup().get();
        // Waits for at least one row; the name check below assumes the phone file is the first
        // row.
        assertTrue(Screens.waitFor(() -> picker.findViewById(R.id.list_view) != null
                && ((RecyclerView) picker.findViewById(R.id.list_view)).getChildCount() > 0, 5000));
        RecyclerView list = picker.findViewById(R.id.list_view);
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.item).performClick();
        assertTrue(picker.isFinishing());
        // Hands the import screen's result code and intent back to main, keyed by the same intent
        // main started, as if the system had delivered the result.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        mc.restart().resume();
    }

    /** "Saved to my documents" -> "去查看": the documents tab lists the new file. */
    private File seeInMyDocuments(String name) {
        // A 30 s wait allows for server-side conversion before the saved prompt appears.
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(main, R.id.dialogConfirm) != null, 30000));
        Dialog saved = Screens.dialogWith(main, R.id.dialogConfirm);
        assertEquals("已保存到我的文档", ((TextView) saved.findViewById(R.id.dialogMessage)).getText().toString());
        assertEquals("去查看", ((TextView) saved.findViewById(R.id.dialogConfirm)).getText().toString());
        saved.findViewById(R.id.dialogConfirm).performClick();
        // A count of exactly one assumes the documents folder held nothing before this job.
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.btn_menu_file).isSelected() && main.findViewById(R.id.list_view) != null
                && ((RecyclerView) main.findViewById(R.id.list_view)).getChildCount() == 1, 5000));
        RecyclerView list = main.findViewById(R.id.list_view);
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The File is built from the expected name in the record store's folder, not read from the
        // list row.
        return new File(FileRecordStore.INSTANCE.dir(), name);
    }

    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void importPptFromThePhone() throws Exception {
        start();
        onPhone("季度汇报.pptx", "deck");
        // Here the button with id export_ppt opens the import source dialog.
        main.findViewById(R.id.export_ppt).performClick();
        pickOnPhone("季度汇报.pptx");
        File copy = seeInMyDocuments("季度汇报.pptx");
        // Matching bytes show the stored file is a copy of the phone file; classifyPath then files
        // it as an imported PPT.
        assertEquals("deck", text(copy));
        assertEquals(FileRecordStore.TYPE_IMPORT_PPT, FileRecordStore.INSTANCE.classifyPath(copy.getAbsolutePath()));
    }

    @Test
    public void pdfToPptAsksForANameAndConvertsOnTheServer() throws Exception {
        start();
        // Minimal PDF text with two page objects; the check at the end expects exactly two slides.
        onPhone("论文.pdf", "%PDF-1.4\n<</Type /Page>>\n<</Type /Page>>\n%%EOF");

        // an empty name converts nothing
        main.findViewById(R.id.pdf2ppt).performClick();
        pickOnPhone("论文.pdf");
        AlertDialog name = (AlertDialog) Screens.shown(main, RenameDialog.class, 5000);
        // The name dialog is prefilled with the file name without its .pdf extension.
        assertEquals("论文", Screens.input(name).getText().toString());
        Screens.input(name).setText("");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A condition that is never true turns waitFor into a plain 1 s pause, giving any
        // conversion time to surface before the checks that nothing happened.
        Screens.waitFor(() -> false, 1000);
        assertNull(Screens.dialogWith(main, R.id.dialogConfirm));
        // With an empty name, no prompt appears and the documents folder stays empty.
        assertEquals(0, FileRecordStore.INSTANCE.dir().list().length);

        main.findViewById(R.id.pdf2ppt).performClick();
        pickOnPhone("论文.pdf");
        name = (AlertDialog) Screens.shown(main, RenameDialog.class, 5000);
        Screens.input(name).setText("论文PPT");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The entered name comes back with .pptx appended.
        File ppt = seeInMyDocuments("论文PPT.pptx");
        int slides = 0;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Files.readAllBytes(ppt.toPath())))) {
            // Counts zip entries named ppt/slides/slideN.xml; a .pptx package holds one such entry
            // per slide.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) if (e.getName().matches("ppt/slides/slide\\d+\\.xml")) slides++;
        }
        assertEquals(2, slides);
    }

    @Test
    public void pptToPdfFromTheSystemPicker() throws Exception {
        start();
        // Uses the cache dir, not Download, because the system picker's result is supplied
        // directly below.
        File deck = new File(AppConfig.context.getCacheDir(), "季度汇报.pptx");
        Files.write(deck.toPath(), "deck".getBytes());
        main.findViewById(R.id.ppt2pdf).performClick();
        // Entry 2 of the source dialog opens the system document picker.
        Screens.pick(Screens.shown(main, ImportSourceDialog.class, 5000), 2);
        Intent pick = Screens.started(i -> Intent.ACTION_OPEN_DOCUMENT.equals(i.getAction()), 5000);
        // The picker is limited to the .ppt and .pptx MIME types, in this order.
        assertArrayEquals(new String[]{"application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // Fakes the picker answering OK with a file URI.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(deck)));
        // The stored name keeps the base name and swaps .pptx for .pdf.
        File pdf = seeInMyDocuments("季度汇报.pdf");
        assertTrue(text(pdf).startsWith("%PDF"));
    }
}
