/*
 * Runs the editor screen under Robolectric: documents opened from my documents or created new,
 * saving, quitting, sharing, PDF and image export, printing, help, and the rating prompt. open
 * writes a file, opens it from the list and hands the started intent to editor. editor stops main,
 * builds EditorActivity, and sends the init and docloaded messages so the page counts as loaded.
 * After that, each action is driven by a JSON message from message, passed through Screens.js to
 * the page's bridge. Some steps also answer the WebView's pending JavaScript callback directly.
 */
package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipInputStream;

import app.core.AppConfig;
import app.files.FileRecordStore;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;
import com.velritec.ppt.ServerTest;
import com.velritec.ppt.db.AppDataBase;
import com.velritec.ppt.db.entity.EditorHistory;
import com.velritec.ppt.ui.activity.EditorActivity;
import com.velritec.ppt.ui.activity.MainActivity;
import dialog.UserRatingDialog;
import vip.VipDialog;

/**
 * The editor: a new PPT; a document of my documents saved, quit with unsaved changes, shared, shared
 * as PDF, printed and its usage guide opened (the page's messages come through its JS bridge); the
 * rating prompt after it.
 */
public class EditorTest extends ServerTest {
    /**
     * Set by start; editor pauses and stops it, and the rating test restarts it each round.
     */
    private ActivityController<MainActivity> mc;
    private MainActivity main;

    /**
     * Unlike the documents tests, start does not open the file tab; open does that when a test
     * needs it.
     */
    private void start(boolean vip) {
        mc = Screens.main();
        main = mc.get();
        if (vip) Screens.vip(server);
    }

    /** My documents -> the document's row -> the editor with its page loaded. */
    private EditorActivity open(String name, String text) throws Exception {
        // Only the file is written. The wait for exactly one row assumes the store's directory
        // holds nothing else.
        Files.write(new File(FileRecordStore.INSTANCE.dir(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        main.findViewById(R.id.btn_menu_file).performClick();
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.list_view) != null
                && ((RecyclerView) main.findViewById(R.id.list_view)).getChildCount() == 1, 5000));
        ((RecyclerView) main.findViewById(R.id.list_view)).getChildAt(0).findViewById(R.id.fileLayout).performClick();
        // Opening uploads the document, hence the longer 20000 wait for the start.
        return editor(Screens.started(EditorActivity.class, 20000));
    }

    private EditorActivity editor(Intent open) {
        // The started intent is only recorded, so the editor is built here from it, with main
        // stopped behind it.
        mc.pause().stop();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, open).setup().get();
        // The editor puts its WebView into container as the only child, which is what page reads.
        assertTrue(Screens.waitFor(() -> ((ViewGroup) editor.findViewById(R.id.container)).getChildCount() == 1, 5000));
        // init comes before docloaded. Until both arrive, the page is not treated as ready, and
        // later menu messages would act on an unloaded document.
        Screens.js(page(editor), "postMessage", message("init", null, null));
        Screens.js(page(editor), "postMessage", message("docloaded", null, null));
        return editor;
    }

    private static WebView page(EditorActivity editor) {
        return (WebView) ((ViewGroup) editor.findViewById(R.id.container)).getChildAt(0);
    }

    /**
     * putOpt skips null values, so message("save", null, u) gives an object with only action and
     * url, and message("init", null, null) has action alone.
     */
    private static String message(String action, String type, String url) {
        try {
            return new JSONObject().put("action", action).putOpt("type", type).putOpt("url", url).toString();
        } catch (org.json.JSONException e) {
            // The checked JSONException becomes an AssertionError, so callers need not declare it.
            throw new AssertionError(e);
        }
    }

    private static String read(Uri uri) throws Exception {
        try (InputStream in = AppConfig.context.getContentResolver().openInputStream(uri)) {
            // ISO_8859_1 maps each byte to one char, so binary content can be compared with text
            // such as "PK" or "%PDF" byte for byte.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void newPptLoadsItsPageAndASaveWritesTheFile() throws Exception {
        start(false);
        main.findViewById(R.id.new_ppt).performClick();
        Intent open = Screens.started(EditorActivity.class, 20000);
        byte[] blank;
        // The blank template is fetched from the server only to learn its length, which the
        // intent's fileSize and the saved file must both match.
        try (InputStream in = new URL(server.url() + "/http_res/newdoc/blank.pptx").openStream()) {
            blank = in.readAllBytes();
        }
        assertEquals(blank.length, open.getLongExtra("fileSize", 0));
        EditorActivity editor = editor(open);
        Uri page = Uri.parse(shadowOf(page(editor)).getLastLoadedUrl());
        assertTrue(page.toString().startsWith(server.url() + "/editor/index.html?"));
        // The page loads the template from the cdn host, not from the local server.
        assertEquals("http://cdn.example/http_res/newdoc/blank.pptx", page.getQueryParameter("fileurl"));

        // docChanged marks the document dirty. The save message then passes the file URL the
        // editor saved.
        Screens.js(page(editor), "docChanged");
        Screens.js(page(editor), "postMessage", message("save", null, page.getQueryParameter("fileurl")));
        File saved = new File(open.getStringExtra("savePath"));
        assertEquals("新建PPT.pptx", saved.getName());
        // The save downloads from that URL into savePath, so the new file grows to the template's
        // length.
        assertTrue(Screens.waitFor(() -> saved.length() == blank.length, 10000));
        // After a save, the page's isDocChanged turns false again.
        assertTrue(Screens.waitFor(() -> !(Boolean) Screens.js(page(editor), "isDocChanged"), 5000));
    }

    @Test
    public void saveWritesTheFileAndTheHistory() throws Exception {
        start(false);
        EditorActivity editor = open("方案.pptx", "v1");
        Screens.js(page(editor), "docChanged");
        // the editor's saved version of the document
        Screens.js(page(editor), "postMessage", message("save", null, server.url() + "/http_res/edited.pptx"));
        File doc = new File(FileRecordStore.INSTANCE.dir(), "方案.pptx");
        assertTrue(Screens.waitFor(() -> doc.length() > 2, 10000));
        // Reading "PK" shows the file now holds the downloaded zip-based pptx rather than the "v1"
        // written by open.
        assertEquals("PK", new String(Files.readAllBytes(doc.toPath()), StandardCharsets.ISO_8859_1).substring(0, 2));
        assertTrue(Screens.waitFor(() -> server.history(AppConfig.getUid()).contains("方案.pptx"), 10000));
        // The history query runs on a pool thread through supplyAsync, and get waits for its first
        // record.
        EditorHistory row = CompletableFuture.supplyAsync(() -> AppDataBase.getInstance(editor)
                .getEditorHistoryDao().getRecentRecords(Long.MAX_VALUE).get(0)).get();
        assertEquals("方案.pptx", row.docName);
        assertEquals(doc.getAbsolutePath(), row.savePath);
    }

    @Test
    public void quitWithUnsavedChangesAsksAndLeavesTheFile() throws Exception {
        start(false);
        EditorActivity editor = open("方案.pptx", "v1");
        Screens.js(page(editor), "docChanged");
        // Back press first asks the page, by JavaScript, whether a popup is open.
        editor.onBackPressed();
        // no popup open in the page: the editor asks the page to close
        shadowOf(page(editor)).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals("js_closeEditor()", shadowOf(page(editor)).getLastEvaluatedJavascript());
        // A quit with a URL while the document is dirty makes the editor ask about saving changes.
        Screens.js(page(editor), "postMessage", message("quit", null, "http://editor.example/doc/1.pptx"));
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(editor, R.id.dialogCancel) != null, 5000));
        Dialog ask = Screens.dialogWith(editor, R.id.dialogCancel);
        assertEquals(editor.getString(R.string.editor_save_changes_msg), ((TextView) ask.findViewById(R.id.dialogMessage)).getText().toString());
        // Cancel on the first dialog does not quit; a second dialog follows.
        ask.findViewById(R.id.dialogCancel).performClick();
        // asked again: save and quit, or quit without saving
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(editor, R.id.dialogCancel) != null, 5000));
        TextView dontSave = Screens.dialogWith(editor, R.id.dialogCancel).findViewById(R.id.dialogCancel);
        assertEquals(editor.getString(R.string.editor_dont_save), dontSave.getText().toString());
        dontSave.performClick();
        assertTrue(Screens.waitFor(editor::isFinishing, 5000));
        // Quitting without saving finishes with result code 1 and leaves "v1" on disk.
        assertEquals(1, shadowOf(editor).getResultCode());
        assertEquals("v1", new String(Files.readAllBytes(new File(FileRecordStore.INSTANCE.dir(), "方案.pptx").toPath())));
    }

    @Test
    public void shareNeedsVipThenSharesTheDocument() throws Exception {
        start(false);
        EditorActivity editor = open("方案.pptx", "v1");
        Screens.js(page(editor), "postMessage", message("menuclick", "share", null));
        // Without VIP, share shows VipDialog, and no share intent appears within 500 ms.
        assertNotNull(Screens.shown(editor, VipDialog.class, 5000));
        assertNull(Screens.shared(500));

        // After VIP is granted the same message shares at once, with no reopen needed.
        Screens.vip(server);
        Screens.js(page(editor), "postMessage", message("menuclick", "share", null));
        Uri uri = Screens.shared(10000).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", uri.getScheme());
        assertEquals("方案.pptx", uri.getLastPathSegment());
        assertEquals("v1", read(uri));
    }

    @Test
    public void shareAsPdfSharesAPdfUnderTheDocumentsName() throws Exception {
        start(true);
        EditorActivity editor = open("方案.pptx", "v1");
        // shareaspdf converts the document to a PDF, shared as application/pdf under the
        // document's base name with .pdf.
        Screens.js(page(editor), "postMessage", message("menuclick", "shareaspdf", null));
        Intent send = Screens.shared(20000);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("方案.pdf", uri.getLastPathSegment());
        assertEquals("application/pdf", send.getType());
        assertTrue(read(uri).startsWith("%PDF"));

        // the page's own export, shared at once
        File export = new File(AppConfig.context.getCacheDir(), "export-1.pdf");
        Files.write(export.toPath(), "%PDF-export".getBytes());
        // shareaspdf_direct passes a ready file's path as url. Its bytes are shared unchanged, but
        // under the document's name, not export-1.pdf.
        Screens.js(page(editor), "postMessage", message("menuclick", "shareaspdf_direct", export.getAbsolutePath()));
        uri = Screens.shared(10000).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("方案.pdf", uri.getLastPathSegment());
        assertEquals("%PDF-export", read(uri));
    }

    /** The print service: the job the app hands it (no printer here). */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static, so the test resets it first; otherwise a value left by an earlier run could
         * satisfy the wait at once.
         */
        static String job;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter document, PrintAttributes attributes) {
            job = name;
            return null;
        }
    }

    @Test
    @Config(shadows = PrintService.class)
    public void printConvertsToAPdfUnderTheDocumentsName() throws Exception {
        PrintService.job = null;
        start(true);
        EditorActivity editor = open("方案.pptx", "v1");
        Screens.js(page(editor), "postMessage", message("menuclick", "print", null));
        // Printing first converts to PDF, hence the long wait. The job is named after the document
        // with .pdf.
        assertTrue(Screens.waitFor(() -> PrintService.job != null, 20000));
        assertEquals("方案.pdf", PrintService.job);
        // The converted PDF stays in the share cache directory under that same name.
        File printed = new File(app.files2.FileUtils.getCachePath("share"), "方案.pdf");
        assertTrue(new String(Files.readAllBytes(printed.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void helpOpensTheUsageGuideOfTheDocumentsTab() throws Exception {
        start(false);
        EditorActivity editor = open("方案.pptx", "v1");
        Screens.js(page(editor), "postMessage", message("menuclick", "help", null));
        // help opens a dialog whose WebView loads the English guide page, with the editor's tab
        // passed as tab=1.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("使用说明", ((TextView) guide.findViewById(app.core.R.id.txt_title)).getText().toString());
        String url = shadowOf((WebView) guide.findViewById(app.core.R.id.wv_content)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/http_res/editor_help/help_en.html?") && url.endsWith("&tab=1"));
        try (InputStream in = new URL(url).openStream()) {
            // Fetching the loaded URL shows the server serves the guide for tab 1.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("The guide of tab 1."));
        }
    }

    @Test
    public void ratingPromptOnceAfterTheEditorReturns1() {
        start(false);
        // Round 0 quits unchanged and gets no prompt; round 1 has changes and gets one; round 2
        // has changes but gets none, since the prompt is shown once.
        boolean[] changed = {false, true, true};
        boolean[] asked = {false, true, false};
        for (int round = 0; round < 3; round++) {
            main.findViewById(R.id.new_ppt).performClick();
            Intent open = Screens.started(EditorActivity.class, 20000);
            EditorActivity editor = editor(open);
            if (changed[round]) Screens.js(page(editor), "docChanged");
            // the page quits with nothing to save
            Screens.js(page(editor), "postMessage", message("quit", null, null));
            assertTrue(Screens.waitFor(editor::isFinishing, 5000));
            // main is brought back and handed the editor's result code, as if it returned from the
            // started activity; only then can the prompt appear.
            mc.restart().resume();
            shadowOf(main).receiveResult(open, shadowOf(editor).getResultCode(), null);
            // Only a rating dialog shown within 2000 ms counts, and it is dismissed so the next
            // round starts clean.
            Dialog rating = Screens.shown(main, UserRatingDialog.class, 2000);
            assertEquals(asked[round], rating != null);
            if (rating != null) rating.dismiss();
        }
    }

    @Test
    public void shareAsImagesTwiceSharesTheSamePages() throws Exception {
        start(true);
        // a document of two pages, as the server's conversion reads it
        EditorActivity editor = open("方案.pdf", "%PDF /Type /Page /Type /Page");
        int[] entries = new int[2];
        for (int round = 0; round < 2; round++) {
            // The previous callback is kept, so the wait can tell when the page has been asked for
            // its export options.
            ValueCallback<String> before = shadowOf(page(editor)).getLastEvaluatedJavascriptCallback();
            Screens.js(page(editor), "postMessage", message("menuclick", "shareasimg", null));
            // the page's export options: none chosen
            assertTrue(Screens.waitFor(() -> shadowOf(page(editor)).getLastEvaluatedJavascriptCallback() != before, 5000));
            // Answering "null" picks no options, and the export goes ahead with the defaults.
            shadowOf(page(editor)).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
            Uri uri = Screens.shared(20000).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
            // The shared file is a zip with one entry per page; both rounds must give 2.
            try (ZipInputStream zip = new ZipInputStream(AppConfig.context.getContentResolver().openInputStream(uri))) {
                while (zip.getNextEntry() != null) entries[round]++;
            }
        }
        assertEquals(2, entries[0]);
        assertEquals(entries[0], entries[1]);
    }
}
