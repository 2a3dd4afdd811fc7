/*
 * Drives the my-documents list and the cloud recovery screen under Robolectric, against the server
 * that ServerTest provides. Each test calls start first, which fills mc and main and opens the
 * file tab. The helpers then work on the resulting RecyclerView: menu always acts on row 0, and
 * name reads the text of a bound row. Documents are written into FileRecordStore's directory and
 * registered before refreshList, so the list and the store agree. The recovery test seeds the
 * server, follows the started intent into a RecoveryActivity it builds itself, and reaches each
 * tab's list through tabList.
 */
package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.AppConfig;
import app.files.FileRecordStore;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;
import com.velritec.ppt.ServerTest;
import com.velritec.ppt.ui.activity.EditorActivity;
import com.velritec.ppt.ui.activity.MainActivity;
import com.velritec.ppt.ui.activity.RecoveryActivity;
import dialog.FileMenuDialog;
import widget.RenameDialog;

/** My documents (open, rename, share, delete) and the cloud recovery screen behind it. */
public class DocumentsTest extends ServerTest {
    /**
     * Set by start and shared by every helper; the recovery test also pauses and stops it before
     * building the next screen.
     */
    private ActivityController<MainActivity> mc;
    private MainActivity main;

    /**
     * Only a VIP account reaches the VIP-gated actions; recovery runs with false. The list view
     * exists only after the file tab button is clicked, so the wait has to come before any test
     * looks it up.
     */
    private void start(boolean vip) {
        mc = Screens.main();
        main = mc.get();
        if (vip) Screens.vip(server);
        main.findViewById(R.id.btn_menu_file).performClick();
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.list_view) != null, 5000));
    }

    /**
     * The row index is a child of the RecyclerView, so it counts bound views, not adapter
     * positions; the tests keep lists short enough that the two match.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
    }

    /**
     * Reads the whole response as UTF-8. This is how the test checks what the server holds behind
     * a URL the app produced.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The row's "more" menu, then one of its entries (0 share, 1 download, 2 rename, 3 delete). */
    private void menu(RecyclerView list, int entry) {
        // Only row 0 is used, so the tests arrange for the target document to list first.
        list.getChildAt(0).findViewById(R.id.moreBtn).performClick();
        Screens.pick(Screens.shown(main, FileMenuDialog.class, 5000), entry);
    }

    @Test
    public void openRenameShareDelete() throws Exception {
        start(true);
        // Each test writes its file into the store's own directory and then registers it as an
        // imported PPT, so the file and its record exist together.
        File doc = new File(FileRecordStore.INSTANCE.dir(), "周报.pptx");
        Files.write(doc.toPath(), "v1".getBytes());
        FileRecordStore.INSTANCE.addImportPpt(doc.getAbsolutePath(), null);
        // The list does not pick up the store change by itself here; without this refresh the wait
        // for one row times out.
        main.refreshList();
        RecyclerView list = main.findViewById(R.id.list_view);
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 1, 5000));

        // open: the document goes up to the server and its editor page opens over it
        list.getChildAt(0).findViewById(R.id.fileLayout).performClick();
        // Opening uploads the file first, hence the longer 20000 wait. The intent must carry the
        // local path as savePath so later saves go back to the same file.
        Intent open = Screens.started(EditorActivity.class, 20000);
        assertEquals(doc.getAbsolutePath(), open.getStringExtra("savePath"));
        Uri page = Uri.parse(open.getStringExtra("editorUrl"));
        assertTrue(page.toString().startsWith(server.url() + "/editor/index.html?"));
        // fileurl is resolved through AppConfig.serverUrl and fetched. Reading back "v1" proves
        // the upload carried the file's bytes.
        assertEquals("v1", get(AppConfig.serverUrl(page.getQueryParameter("fileurl"))));

        // rename: the extension stays, and the record follows the file
        menu(list, 2);
        AlertDialog rename = (AlertDialog) Screens.shown(main, RenameDialog.class, 5000);
        // The input is prefilled without ".pptx", and the assertion below shows the extension is
        // added back on confirm.
        assertEquals("周报", Screens.input(rename).getText().toString());
        Screens.input(rename).setText("月报");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 1 && name(list, 0).equals("月报.pptx"), 5000));
        File renamed = new File(FileRecordStore.INSTANCE.dir(), "月报.pptx");
        assertFalse(doc.exists());
        // classifyPath still reports an imported PPT for the new path, so the record moved with
        // the file rather than being lost.
        assertEquals(FileRecordStore.TYPE_IMPORT_PPT, FileRecordStore.INSTANCE.classifyPath(renamed.getAbsolutePath()));

        // share: a chooser with the file through the FileProvider
        menu(list, 0);
        Intent send = Screens.shared(5000);
        // This two-argument getParcelableExtra is the typed form added in API 33.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", uri.getScheme());
        assertEquals("月报.pptx", uri.getLastPathSegment());
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            assertEquals("v1", new String(in.readAllBytes()));
        }

        // delete, once confirmed
        menu(list, 3);
        // Delete does nothing until the confirm button of this dialog is clicked.
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(main, R.id.dialogConfirm) != null, 5000));
        Screens.dialogWith(main, R.id.dialogConfirm).findViewById(R.id.dialogConfirm).performClick();
        // With the only row gone, the empty view shows; the file on disk goes with it.
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, 5000));
        assertFalse(renamed.exists());
    }

    @Test
    public void renameOntoAnotherDocumentKeepsBoth() throws Exception {
        start(true);
        File other = new File(FileRecordStore.INSTANCE.dir(), "月报.pptx");
        Files.write(other.toPath(), "other".getBytes());
        // Dated a minute back so the two documents differ in age. The assertion below checks that
        // 周报.pptx, the newer one, sits at row 0, which is the row menu renames.
        other.setLastModified(System.currentTimeMillis() - 60000);
        FileRecordStore.INSTANCE.addImportPpt(other.getAbsolutePath(), null);
        File doc = new File(FileRecordStore.INSTANCE.dir(), "周报.pptx");
        Files.write(doc.toPath(), "v1".getBytes());
        FileRecordStore.INSTANCE.addImportPpt(doc.getAbsolutePath(), null);
        main.refreshList();
        RecyclerView list = main.findViewById(R.id.list_view);
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 2, 5000));
        assertEquals("周报.pptx", name(list, 0));

        menu(list, 2);
        AlertDialog rename = (AlertDialog) Screens.shown(main, RenameDialog.class, 5000);
        Screens.input(rename).setText("月报");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Renaming onto an existing name reports rename_failed, and neither file is overwritten:
        // each keeps its own bytes.
        assertTrue(Screens.waitFor(() -> main.getString(R.string.rename_failed).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("v1", new String(Files.readAllBytes(doc.toPath())));
        assertEquals("other", new String(Files.readAllBytes(other.toPath())));
    }

    @Test
    public void cloudRecoveryTabsSearchRestoreOpen() throws Exception {
        start(false);
        // keep stores a file on the server under this uid. Its last argument marks the archived
        // file, and the value returned for that one is later matched against the editor's fileurl.
        int uid = AppConfig.getUid();
        server.keep(uid, "汇报.pptx", "deck".getBytes(), false);
        server.keep(uid, "手册.pdf", "%PDF-1.4".getBytes(), false);
        String old = server.keep(uid, "旧稿.pptx", "old deck".getBytes(), true);

        main.findViewById(R.id.recovery_button).performClick();
        Intent start = Screens.started(RecoveryActivity.class, 5000);
        // Robolectric only records the started intent; the test pauses and stops main and builds
        // RecoveryActivity from that intent itself.
        mc.pause().stop();
        RecoveryActivity recovery = Robolectric.buildActivity(RecoveryActivity.class, start).setup().get();
        TabLayout tabs = recovery.findViewById(R.id.tab_layout);
        ViewPager2 pager = recovery.findViewById(R.id.view_pager);
        // Four tabs: tab 0 lists all live files, 1 PPT, 2 PDF, and 3 the archived file, as the
        // expected names below show.
        assertEquals(4, tabs.getTabCount());
        assertEquals("PPT", tabs.getTabAt(1).getText().toString());
        assertEquals("PDF", tabs.getTabAt(2).getText().toString());

        // each tab lists its files, the archived one only on the last
        String[][] shown = {{"手册.pdf", "汇报.pptx"}, {"汇报.pptx"}, {"手册.pdf"}, {"旧稿.pptx"}};
        // Each row of shown holds one tab's expected names in list order, so tab 0 expects the PDF
        // before the PPT.
        for (int tab = 0; tab < 4; tab++) {
            tabs.getTabAt(tab).select();
            RecyclerView list = tabList(recovery, tab);
            String[] names = shown[tab];
            assertTrue(Screens.waitFor(() -> list.getChildCount() == names.length, 5000));
            for (int row = 0; row < names.length; row++) assertEquals(names[row], name(list, row));
        }
        // The select button stays hidden on this screen.
        assertEquals(View.GONE, recovery.findViewById(R.id.btn_select).getVisibility());

        // the search narrows every tab
        tabs.getTabAt(0).select();
        ((TextView) recovery.findViewById(R.id.et_search)).setText("手册");
        // The search was typed while tab 0 was shown; only 手册.pdf matches, so one row is left.
        RecyclerView all = tabList(recovery, 0);
        assertTrue(Screens.waitFor(() -> all.getChildCount() == 1 && name(all, 0).equals("手册.pdf"), 5000));
        ((TextView) recovery.findViewById(R.id.et_search)).setText("");

        // the archived file is restored first, then it opens
        tabs.getTabAt(3).select();
        RecyclerView archived = tabList(recovery, 3);
        assertTrue(Screens.waitFor(() -> archived.getChildCount() == 1, 5000));
        archived.getChildAt(0).findViewById(R.id.item).performClick();
        // The first click on an archived file starts a restore and shows restore_started instead
        // of opening it.
        assertTrue(Screens.waitFor(() -> recovery.getString(R.string.restore_started).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The condition never holds, so the call only spends its one-second wait, giving the
        // restore time; its result is ignored.
        Screens.waitFor(() -> false, 1000);
        // The second click opens the restored file in the editor.
        archived.getChildAt(0).findViewById(R.id.item).performClick();
        Intent open = Screens.started(EditorActivity.class, 20000);
        assertEquals("旧稿.pptx", new File(open.getStringExtra("savePath")).getName());
        // fileSize is the byte length of "old deck", 8.
        assertEquals("old deck".length(), open.getLongExtra("fileSize", 0));
        assertEquals(old, Uri.parse(open.getStringExtra("editorUrl")).getQueryParameter("fileurl"));
        assertEquals(pager.getCurrentItem(), 3);
    }

    /**
     * ViewPager2's FragmentStateAdapter tags a page fragment "f" plus its item id, which here is
     * the tab position. The wait covers both the fragment and its view, since a page is created
     * only once its tab is shown.
     */
    private static RecyclerView tabList(RecoveryActivity recovery, int tab) {
        assertTrue(Screens.waitFor(() -> {
            Fragment f = recovery.getSupportFragmentManager().findFragmentByTag("f" + tab);
            return f != null && f.getView() != null;
        }, 5000));
        return recovery.getSupportFragmentManager().findFragmentByTag("f" + tab).getView().findViewById(R.id.list_view);
    }
}
