/*
 * Every UI test starts the main screen through Screens.main, taps a home button, takes the intent
 * that main starts for a result and builds AiPPTActivity from it by hand. Robolectric only records
 * started activities and launches none. Helpers then act on the AI screen's current navigation
 * page, the primary fragment of its nav host, which is looked up again on each call because
 * navigation replaces it. outline() waits for the server's outline to fill the tree. The full-flow
 * test sends the AI screen's result back to the stopped main screen and restarts it, then builds
 * the editor from the intent it starts. The last test checks TreeItemConverter alone.
 */
package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.BindingAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import app.core.AppConfig;
import app.files.FileRecordStore;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;
import com.velritec.ppt.ServerTest;
import com.velritec.ppt.data.bean.TreeItem;
import com.velritec.ppt.data.bean.TreeItemConverter;
import com.velritec.ppt.ui.activity.AiPPTActivity;
import com.velritec.ppt.ui.activity.EditorActivity;
import com.velritec.ppt.ui.activity.MainActivity;
import com.velritec.ppt.ui.fragments.AiCustomCreationFragment;
import com.velritec.ppt.ui.fragments.AiDocumentCreationFragment;
import com.velritec.ppt.ui.fragments.AiPPTTemplateFragmentV2;
import com.velritec.ppt.ui.fragments.AiTextCreationFragment;
import com.velritec.ppt.ui.fragments.AiThemeCreationFragment;
import com.velritec.ppt.ui.fragments.OutlineFragment;
import com.velritec.ppt.ui.fragments.RecommendFragment;
import com.velritec.ppt.ui.widget.EditableTextView;

/**
 * The AI PPT jobs from the home screen's four buttons (a topic, a text, a document through the
 * picker, a brief with a file), each to the server's outline; the outline edited, a template, the PPT
 * saved to my documents and opened in the editor; a user without VIP stopped at "生成PPT".
 */
public class AiPptFlowTest extends ServerTest {
    /**
     * Kept as a controller so that main can be paused and stopped under the AI screen and later
     * restarted.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private AiPPTActivity ai;
    /**
     * Kept so the AI screen's result can be delivered back to main for this same intent.
     */
    private Intent aiIntent;

    /** The main screen of the device user; vip: made a member by the server's data. */
    private void startMain(boolean vip) {
        mainController = Screens.main();
        main = mainController.get();
        if (vip) Screens.vip(server);
    }

    /** Taps a home button and opens the AI screen it starts over the (stopped) main screen. */
    private void open(int button, Class<? extends Fragment> screen) {
        main.findViewById(button).performClick();
        // The peek does not consume the recorded start, so polling is safe; the following get
        // takes it off the queue.
        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 10000));
        aiIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AiPPTActivity.class.getName(), aiIntent.getComponent().getClassName());
        // Main is paused and stopped as if the AI screen covered it; it is restarted in the
        // full-flow test.
        mainController.pause().stop();
        ai = Robolectric.buildActivity(AiPPTActivity.class, aiIntent).setup().get();
        shows(screen);
    }

    /**
     * Returns null before the nav host has shown a page, so callers wait on it rather than read it
     * once.
     */
    private Fragment shown() {
        NavHostFragment host = (NavHostFragment) ai.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void shows(Class<? extends Fragment> screen) {
        // Both checks are needed because a page can be the primary fragment before its view
        // exists, and click and type need that view.
        assertTrue(Screens.waitFor(() -> screen.isInstance(shown()) && shown().getView() != null, 5000));
        assertFalse(ai.isFinishing());
    }

    private void click(int id) {
        shown().getView().findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((TextView) shown().getView().findViewById(id)).setText(text);
    }

    /** Answers the file source sheet with the system picker, and the picker with the file. */
    private void pick(File file) {
        // The file source sheet is a dialog that shows after the looper runs; its system-pick
        // option starts ACTION_OPEN_DOCUMENT for a result.
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(ai, R.id.systemPickOption) != null, 5000));
        Screens.dialogWith(ai, R.id.systemPickOption).findViewById(R.id.systemPickOption).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(ai).peekNextStartedActivityForResult() != null, 5000));
        Intent picker = shadowOf(ai).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picker's answer is handed straight back as RESULT_OK with a file Uri, as the system
        // picker would return it.
        shadowOf(ai).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File file(String name, String content) throws Exception {
        // The file goes under the app's cache dir with the given name, which the screens then
        // show.
        File f = new File(AppConfig.context.getCacheDir(), name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Waits for the server's outline (title, 3 parts of 2 chapters of 2 sections) in the tree. */
    private RecyclerView outline(String title) {
        shows(OutlineFragment.class);
        RecyclerView tree = ai.findViewById(R.id.outline_tree);
        // The outline counts as loaded when next_button is selected, rows are laid out and
        // generate_panel is gone; the server task can take up to 30 s.
        assertTrue(Screens.waitFor(() -> ai.findViewById(R.id.next_button).isSelected() && tree.getChildCount() > 0
                && ai.findViewById(R.id.generate_panel).getVisibility() == View.GONE, 30000));
        // 22 rows = 1 title + 3 parts + 3×2 chapters + 3×2×2 sections = 1 + 3 + 6 + 12.
        assertEquals(22, tree.getAdapter().getItemCount());
        assertEquals(title, ((EditableTextView) row(tree, 0).findViewById(R.id.tv_title)).getText());
        return tree;
    }

    private static View row(RecyclerView tree, int position) {
        // A position may not be laid out yet, so the view holder is awaited before its itemView is
        // used.
        assertTrue(Screens.waitFor(() -> tree.findViewHolderForAdapterPosition(position) != null, 5000));
        return tree.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TreeItem item(RecyclerView tree, int position) {
        // Reads the adapter's models rather than the views, so edits show even before rows are
        // rebound.
        return (TreeItem) ((BindingAdapter) tree.getAdapter()).getModels().get(position);
    }

    /** Opens a row's menu ("⋯") and taps one of its entries. */
    private static View menu(RecyclerView tree, int position, int entry) {
        View row = row(tree, position);
        row.findViewById(R.id.iv_more).performClick();
        // The row menu is a popup window; the latest one the application shows is taken to be this
        // menu.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return row;
    }

    private static void rename(RecyclerView tree, int position, String title) {
        // The edit entry turns the row's title into editText; commitButton saves the new text.
        View row = menu(tree, position, R.id.ll_edit);
        ((EditText) row.findViewById(R.id.editText)).setText(title);
        row.findViewById(R.id.commitButton).performClick();
    }

    /** Outline -> template screen: the first recommended template chosen, then "生成PPT". */
    private void generateWithFirstTemplate() {
        click(R.id.next_button);
        shows(AiPPTTemplateFragmentV2.class);
        // The template pages load their lists from the server, so this waits up to 20 s for the
        // recommended list to have a child.
        assertTrue(Screens.waitFor(() -> recommended() != null && recommended().getChildCount() > 0, 20000));
        recommended().getChildAt(0).findViewById(R.id.template_item).performClick();
        click(R.id.generate);
    }

    private RecyclerView recommended() {
        // The template screen holds its pages as child fragments; null until a RecommendFragment
        // has a view.
        for (Fragment page : shown().getChildFragmentManager().getFragments()) {
            if (page instanceof RecommendFragment && page.getView() != null) {
                return page.getView().findViewById(R.id.template_list);
            }
        }
        return null;
    }

    private static String slidesText(File pptx) throws Exception {
        StringBuilder b = new StringBuilder();
        // A .pptx is a zip; every entry under ppt/slides/ is appended as UTF-8, so the result
        // serves only for text searches.
        try (ZipFile zip = new ZipFile(pptx)) {
            for (var e : Collections.list(zip.entries())) {
                if (e.getName().startsWith("ppt/slides/")) {
                    b.append(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        return b.toString();
    }

    @Test
    public void topicToOutlineAndBack() {
        startMain(false);
        open(R.id.theme_creation, AiThemeCreationFragment.class);

        // a blank topic: the AI screens' own text (not the feedback form's); a short one: the 10-character alert
        type(R.id.input, "  ");
        click(R.id.confirm_button);
        // A blank topic must give this toast and no dialog.
        assertTrue(Screens.waitFor(() -> "输入内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 2000));
        type(R.id.input, "年终总结");
        click(R.id.confirm_button);
        // This four-character topic is too short, so a dialog shows and the topic page stays
        // current.
        assertTrue(Screens.waitFor(() -> !Screens.dialogs(ai).isEmpty(), 5000));
        assertTrue(shown() instanceof AiThemeCreationFragment);

        String topic = "新能源汽车市场分析与发展趋势";
        type(R.id.input, topic);
        click(R.id.confirm_button);
        outline(topic);

        // 返回 goes back one step, to the topic
        click(R.id.back_button);
        shows(AiThemeCreationFragment.class);
        assertEquals(topic, ((TextView) ai.findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void topicWithServerOutOfReachShowsTheError() {
        startMain(false);
        open(R.id.theme_creation, AiThemeCreationFragment.class);
        // the outline task's upload fails, and the outline page shows its error
        System.setProperty("app.server", "http://127.0.0.1:1");
        type(R.id.input, "新能源汽车市场分析与发展趋势");
        click(R.id.confirm_button);
        shows(OutlineFragment.class);
        assertTrue(Screens.waitFor(() -> ai.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void textToOutlineThenNoPptWithoutVip() {
        startMain(false);
        open(R.id.text_creation, AiTextCreationFragment.class);
        String text = "本季度销售额同比增长百分之二十，新客户主要来自华东地区";
        type(R.id.input_edit_text, text);
        click(R.id.generate_button);
        outline(text);

        // the first outline was the free use; "生成PPT" asks for VIP, and nothing is made
        generateWithFirstTemplate();
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(ai, R.id.buy_button) != null, 10000));
        // A condition that never holds just lets 1 s pass with the looper running, so a late
        // finish or save would show up.
        Screens.waitFor(() -> false, 1000);
        assertFalse(ai.isFinishing());
        assertTrue(FileRecordStore.INSTANCE.recent().isEmpty());
    }

    @Test
    public void documentThroughPickerToOutline() throws Exception {
        startMain(false);
        open(R.id.document_creation, AiDocumentCreationFragment.class);
        click(R.id.upload_button);
        pick(file("市场调研报告.docx", "PK report"));
        // The picked file's name is shown without its extension and becomes the outline's title.
        assertTrue(Screens.waitFor(() -> "市场调研报告".equals(((TextView) ai.findViewById(R.id.file_name)).getText().toString()), 5000));
        click(R.id.generate_button);
        outline("市场调研报告");
    }

    @Test
    public void customBriefWithFileToOutline() throws Exception {
        startMain(false);
        open(R.id.custom_creation, AiCustomCreationFragment.class);
        String brief = "面向新员工的信息安全培训，二十分钟";
        type(R.id.input_text, brief);
        click(R.id.select_file_button);
        pick(file("安全制度.pdf", "%PDF-1.4 rules"));
        // Unlike the document screen, this field shows the file name with its extension.
        assertTrue(Screens.waitFor(() -> "安全制度.pdf".equals(((TextView) ai.findViewById(R.id.file_info_text)).getText().toString()), 5000));
        click(R.id.generate_button);
        outline(brief);
    }

    @Test
    public void editedOutlineToPptInMyDocumentsAndEditor() throws Exception {
        startMain(true);
        open(R.id.theme_creation, AiThemeCreationFragment.class);
        String topic = "智慧城市建设方案与实施路径";
        type(R.id.input, topic);
        click(R.id.confirm_button);
        RecyclerView tree = outline(topic);

        // rows: 0 title, 1 chapter, 2 sub-chapter, 3 and 4 its sections
        rename(tree, 1, "项目背景");
        rename(tree, 3, "市场规模");
        // The sibling is inserted after row 3 as row 4, so the old section 4 moves to row 5.
        menu(tree, 3, R.id.ll_add_sibling);
        assertTrue(Screens.waitFor(() -> "新建小节".equals(item(tree, 4).getTitle()), 5000));
        // The moved section's subtitle is kept so the PPT can be checked to lack it after
        // deletion.
        String dropped = item(tree, 5).getSubtitle();
        menu(tree, 5, R.id.ll_delete);
        // After the delete, row 5 holds the next sub-chapter (level 2), so the section is gone.
        assertTrue(Screens.waitFor(() -> item(tree, 5).getLevel() == 2, 5000));
        assertEquals("项目背景", item(tree, 1).getTitle());
        assertEquals("市场规模", item(tree, 3).getTitle());

        // template screen, 返回 to the outline (edits kept), on again, generate
        click(R.id.next_button);
        shows(AiPPTTemplateFragmentV2.class);
        click(R.id.back);
        // Still 22 rows: one section added and one deleted, with the renames kept.
        RecyclerView again = outline(topic);
        assertEquals("项目背景", ((EditableTextView) row(again, 1).findViewById(R.id.tv_title)).getText());
        generateWithFirstTemplate();
        assertTrue(Screens.waitFor(() -> ai.isFinishing(), 30000));
        // The AI screen finishes with result code 1 once the PPT is made.
        assertEquals(1, shadowOf(ai).getResultCode());

        // back on the main screen: my documents, the saved tip, the PPT made from the edited outline
        shadowOf(main).receiveResult(aiIntent, 1, null);
        mainController.restart().resume();
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(main, R.id.dialogConfirm) != null, 10000));
        // A selected btn_menu_file shows main has switched to the documents list.
        assertTrue(main.findViewById(R.id.btn_menu_file).isSelected());
        List<File> docs = FileRecordStore.INSTANCE.recent();
        assertEquals(1, docs.size());
        File ppt = docs.get(0);
        assertEquals(topic + ".pptx", ppt.getName());
        String slides = slidesText(ppt);
        // The added section's text and both renamed titles must appear in the slide XML.
        assertTrue(slides.contains("项目背景") && slides.contains("市场规模") && slides.contains("新建小节内容"));
        assertFalse(slides.contains(dropped));
        RecyclerView documents = main.findViewById(R.id.list_view);
        assertTrue(Screens.waitFor(() -> documents.getChildCount() == 1, 5000));

        // the tip's button opens it in the editor
        Dialog tip = Screens.dialogWith(main, R.id.dialogConfirm);
        assertEquals(main.getString(R.string.edit_saved_tip), ((TextView) tip.findViewById(R.id.dialogMessage)).getText().toString());
        tip.findViewById(R.id.dialogConfirm).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 20000));
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(ppt.getAbsolutePath(), edit.getStringExtra("savePath"));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        // The editor adds its WebView to the container later, so it is awaited.
        assertTrue(Screens.waitFor(() -> webView(editor.findViewById(R.id.container)) != null, 5000));
        String loaded = shadowOf(webView(editor.findViewById(R.id.container))).getLastLoadedUrl();
        // The URL must start with the editorUrl extra and, once decoded, hold the topic, which is
        // the file's name.
        assertTrue(loaded, loaded.startsWith(edit.getStringExtra("editorUrl")) && Uri.decode(loaded).contains(topic));
    }

    private static WebView webView(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) {
                return (WebView) container.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void outlineWithoutChaptersOrSectionsIsRead() {
        // Neither part has sections, and the first has no chapters either: 4 items = title + 2
        // parts + 1 chapter.
        List<TreeItem> items = TreeItemConverter.flattenJsonToTreeItems(
                "{\"title\":\"年度总结\",\"subtitle\":\"\",\"parts\":[{\"title\":\"回顾\",\"subtitle\":\"\"},"
                        + "{\"title\":\"计划\",\"subtitle\":\"\",\"chapters\":[{\"title\":\"目标\",\"subtitle\":\"\"}]}]}");
        assertEquals(4, items.size());
        assertEquals("回顾", items.get(1).getTitle());
        // A part with no chapters is read as a leaf row, so it cannot be expanded.
        assertFalse(items.get(1).isExpandable());
        assertEquals("目标", items.get(3).getTitle());
    }
}
