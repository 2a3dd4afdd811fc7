/*
 * Runs the template flows from MainActivity against the test server from ServerTest. Each
 * expectation comes from fetching the same API the app uses, so list contents are compared with
 * the server's own answer rather than with fixed ids. start must run first in every test, because
 * it sets controller and main. open pauses and stops main before building the next screen from the
 * intent main fired; tests that come back to main restart it with controller.start().resume().
 * shows is the common wait: it compares the ids in a list's adapter models with the ids the server
 * returned, in the same order.
 */
package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.BindingAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import app.core.AppConfig;
import app.files.FileRecordStore;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;
import com.velritec.ppt.SearchActivity;
import com.velritec.ppt.ServerTest;
import com.velritec.ppt.data.bean.TemplateItem;
import com.velritec.ppt.ui.activity.EditorActivity;
import com.velritec.ppt.ui.activity.MainActivity;
import com.velritec.ppt.ui.activity.TemplateFavoriteActivity;
import com.velritec.ppt.ui.activity.TemplateSearchActivity;
import com.velritec.ppt.ui.fragments.MineFragment;
import com.velritec.ppt.ui.fragments.TemplateFragment;

/** Issue 8: the template jobs from the main screen: preview and use, the templates tab, search, favourites. */
public class TemplatesTest extends ServerTest {
    /**
     * Both fields are null until start runs; every helper that touches main depends on them.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void start() {
        controller = Screens.main();
        main = controller.get();
    }

    private JSONArray api(String path) throws Exception {
        // Every API path sits under "/app3_" plus the app id, and only the response's "data"
        // member is returned; the call blocks the test thread.
        return new JSONObject(get(server.url() + "/app3_" + AppConfig.appId + path)).getJSONArray("data");
    }

    /**
     * Reads the whole body as UTF-8. openStream throws for an unreachable server or an HTTP error
     * status, which fails the test.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private JSONArray search(String kw, int category, int page) throws Exception {
        // Uses the same fixed doctype=2 and psize=24 the screens are expected to send. The keyword
        // is URL-encoded, so non-ASCII words pass intact; for example search("", 0, 1) asks for
        // pindex=1, category=0 and an empty kw.
        return api("/officetpl/TemplateList?doctype=2&psize=24&pindex=" + page + "&category=" + category
                + "&kw=" + URLEncoder.encode(kw, StandardCharsets.UTF_8));
    }

    private static int[] ids(JSONArray templates) {
        int[] ids = new int[templates.length()];
        // optInt yields 0 for an entry that has no id.
        for (int i = 0; i < ids.length; i++) ids[i] = templates.optJSONObject(i).optInt("id");
        return ids;
    }

    private static int[] ids(RecyclerView list) {
        List<Object> models = ((BindingAdapter) list.getAdapter()).getModels();
        // The adapter has no models before its first load, which becomes an empty array. Every
        // model must be a TemplateItem.
        return models == null ? new int[0] : models.stream().mapToInt(m -> ((TemplateItem) m).getId()).toArray();
    }

    /** Waits until the list shows these templates, in this order, and has laid out its first item. */
    private static void shows(RecyclerView list, int[] expected) {
        // With a non-empty expectation, the test also waits for at least one laid-out child, so a
        // following click finds a bound row. An empty expectation needs only an empty model list.
        // The timeout is 20000 ms.
        assertTrue(Screens.waitFor(() -> Arrays.equals(expected, ids(list))
                && (expected.length == 0 || list.getChildCount() > 0), 20000));
    }

    private RecyclerView homeTemplates() throws Exception {
        RecyclerView list = main.findViewById(R.id.template_list);
        // The home list must show the recommend endpoint's templates, in the server's order.
        shows(list, ids(api("/officetpl/TemplateRecommend?doctype=2")));
        return list;
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Screens.started waits up to 20000 ms for an intent aimed at that screen; a null result
        // fails the test here, not later.
        Intent intent = Screens.started(screen, 20000);
        assertNotNull(intent);
        return intent;
    }

    /** Clicks item position's view with this id and waits for the template preview over the activity. */
    private static Dialog preview(Activity activity, RecyclerView list, int position, int id) {
        // The row may not be bound yet, so the test waits for its view holder. Each list exposes a
        // different clickable child id: root, template_card or template_item.
        assertTrue(Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // The preview dialog is recognised as the dialog over the activity that contains
        // use_button.
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(activity, R.id.use_button) != null, 20000));
        return Screens.dialogWith(activity, R.id.use_button);
    }

    private <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Main is moved to the stopped state, as it would be once another activity covers it; main
        // must be resumed by hand afterwards.
        controller.pause().stop();
        // setup runs create, start and resume with the intent main fired, so the new screen gets
        // the same extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void tab(int id, Class<?> fragment) {
        main.findViewById(id).performClick();
        // The test waits for the fragment to be the one shown and to have its view, because its
        // views are searched next.
        assertTrue(Screens.waitFor(() -> fragment.isInstance(shown()) && shown().getView() != null, 5000));
    }

    private Fragment shown() {
        return Screens.shown(main);
    }

    @Test
    public void hotTemplateUsedOpensTheEditorOnTheDeckInMyDocuments() throws Exception {
        start();
        // This is the same entry the list shows at position 0, since homeTemplates has already
        // checked the order.
        JSONObject hot = api("/officetpl/TemplateRecommend?doctype=2").getJSONObject(0);
        Dialog preview = preview(main, homeTemplates(), 0, R.id.root);
        assertEquals(hot.getString("title"), ((TextView) preview.findViewById(R.id.title)).getText().toString());
        // The preview config fetched from preview_cfg gives its page count under "total", and the
        // preview list must hold that many items.
        int pages = new JSONObject(get(hot.getString("preview_cfg"))).getInt("total");
        assertEquals(pages, ((RecyclerView) preview.findViewById(R.id.preview_list)).getAdapter().getItemCount());

        preview.findViewById(R.id.use_button).performClick();
        Intent editor = started(main, EditorActivity.class);
        // Using a template saves the deck in FileRecordStore's directory as the title plus
        // ".pptx", and that path is passed to the editor.
        File deck = new File(FileRecordStore.INSTANCE.dir(), hot.getString("title") + ".pptx");
        assertEquals(deck.getAbsolutePath(), editor.getStringExtra("savePath"));
        assertEquals("template_ppt", editor.getStringExtra("docKey"));
        assertEquals(FileRecordStore.TYPE_TEMPLATE_PPT, FileRecordStore.INSTANCE.classifyPath(deck.getAbsolutePath()));
        // The saved file must be a real .pptx archive whose first slide's XML contains the
        // template title.
        try (ZipFile pptx = new ZipFile(deck)) {
            String slide = new String(pptx.getInputStream(pptx.getEntry("ppt/slides/slide1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(slide.contains(hot.getString("title")));
        }
        // The preview dialog is gone once the editor has been started.
        assertNull(Screens.dialogWith(main, R.id.use_button));
    }

    @Test
    public void templateWithoutPreviewConfigShowsTheFailureToast() throws Exception {
        start();
        RecyclerView list = homeTemplates();
        // the first hot template, as the server lists it but with a preview config the server lacks
        JSONObject hot = api("/officetpl/TemplateRecommend?doctype=2").getJSONObject(0);
        // The preview config is pointed at missing.json under the template's preview_path.
        hot.put("preview_cfg", hot.getString("preview_path") + "missing.json");
        ((BindingAdapter) list.getAdapter()).setModels(List.of(new Gson().fromJson(hot.toString(), TemplateItem.class)));
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 1, 5000));

        list.getChildAt(0).performClick();
        // The failure shows up only as this toast, within 20000 ms, and no preview opens.
        assertTrue(Screens.waitFor(() -> "操作失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertNull(Screens.dialogWith(main, R.id.use_button));
    }

    @Test
    public void templatesTabListsTwoCategoriesAndTheNextPageOnScroll() throws Exception {
        start();
        tab(R.id.btn_menu_mould, TemplateFragment.class);
        // The category list is read from TemplateCfg's data.categories; the tab layout must get
        // one tab per category.
        JSONArray categories = new JSONObject(get(server.url() + "/app3_" + AppConfig.appId + "/officetpl/TemplateCfg?doctype=2"))
                .getJSONObject("data").getJSONArray("categories");
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertTrue(Screens.waitFor(() -> tabs.getTabCount() == categories.length(), 10000));

        for (int position = 0; position < 2; position++) {
            tabs.getTabAt(position).select();
            // The category pages are child fragments of the templates tab, tagged "f" plus their
            // position, so f0 and f1.
            String tag = "f" + position;
            assertTrue(Screens.waitFor(() -> shown().getChildFragmentManager().findFragmentByTag(tag) != null
                    && shown().getChildFragmentManager().findFragmentByTag(tag).getView() != null, 5000));
            RecyclerView list = shown().getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.template_list);
            int category = categories.getJSONObject(position).getInt("id");
            JSONArray first = search("", category, 1), second = search("", category, 2);
            // The first page must be full (24, the page size) and a second page must exist;
            // otherwise scrolling would have nothing to load.
            assertEquals(24, first.length());
            assertTrue(second.length() > 0);
            shows(list, ids(first));

            // Scrolling far past the end must load page 2 and append it, so the expected ids are
            // page 1's followed by page 2's, e.g. 24 + n ids.
            list.scrollBy(0, 100000);
            int[] both = new int[first.length() + second.length()];
            System.arraycopy(ids(first), 0, both, 0, first.length());
            System.arraycopy(ids(second), 0, both, first.length(), second.length());
            shows(list, both);
        }
    }

    @Test
    public void searchByKeywordByHotWordAndWithoutResult() throws Exception {
        start();
        tab(R.id.btn_menu_mould, TemplateFragment.class);

        // a keyword typed in the search opened from the search bar
        main.findViewById(R.id.search_bar).performClick();
        // The intent is kept, because its result is delivered back to main later on.
        Intent bySearchBar = started(main, TemplateSearchActivity.class);
        TemplateSearchActivity search = open(bySearchBar, TemplateSearchActivity.class);
        RecyclerView results = search.findViewById(R.id.template_list);
        // Before any keyword is typed, the search shows the first page of category 0 with an empty
        // keyword.
        shows(results, ids(search("", 0, 1)));
        ((EditText) search.findViewById(R.id.search_input)).setText("商务");
        search.findViewById(R.id.search_button).performClick();
        JSONArray found = search("商务", 0, 1);
        shows(results, ids(found));

        // a result saved to my documents: the offer for a user without VIP, then (VIP set on the
        // server by the test) the deck, the search closed and the documents tab shown
        Dialog preview = preview(search, results, 0, R.id.template_card);
        preview.findViewById(R.id.save_button).performClick();
        // Without VIP, saving opens the purchase dialog, recognised by its buy_button; it is
        // closed without buying.
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(search, R.id.buy_button) != null, 10000));
        Screens.dialogWith(search, R.id.buy_button).findViewById(R.id.close_button).performClick();
        File deck = new File(FileRecordStore.INSTANCE.dir(), found.getJSONObject(0).getString("title") + ".pptx");
        // waitFor returns false after the full 1000 ms if the file never appears, which confirms
        // nothing was saved.
        assertFalse(Screens.waitFor(deck::exists, 1000));
        // The user is made VIP on the server, so the same save button now succeeds.
        Screens.vip(server);
        preview.findViewById(R.id.save_button).performClick();
        assertTrue(Screens.waitFor(search::isFinishing, 20000));
        assertTrue(deck.exists());
        // Hands main the search's result code for the intent it fired, as the system would, then
        // brings main back; main must then select the documents tab.
        shadowOf(main).receiveResult(bySearchBar, shadowOf(search).getResultCode(), null);
        controller.start().resume();
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.btn_menu_file).isSelected(), 5000));

        // a hot word
        tab(R.id.btn_menu_mould, TemplateFragment.class);
        RecyclerView words = main.findViewById(R.id.hot);
        assertTrue(Screens.waitFor(() -> words.getChildCount() > 1, 10000));
        // The word at position 1 is used, which is why more than one child is required above.
        String word = ((TextView) words.getChildAt(1).findViewById(R.id.hot_word_text)).getText().toString();
        words.getChildAt(1).findViewById(R.id.hot_word_text).performClick();
        Intent byWord = started(main, TemplateSearchActivity.class);
        // The hot word reaches the search screen in the "searchStr" extra.
        assertEquals(word, byWord.getStringExtra("searchStr"));
        TemplateSearchActivity hot = open(byWord, TemplateSearchActivity.class);
        RecyclerView hotResults = hot.findViewById(R.id.template_list);
        // Checks that the server finds something for the word, so the comparison below cannot pass
        // on two empty lists.
        assertTrue(search(word, 0, 1).length() > 0);
        shows(hotResults, ids(search(word, 0, 1)));

        // a keyword that nothing matches
        ((EditText) hot.findViewById(R.id.search_input)).setText("火星探测");
        hot.findViewById(R.id.search_button).performClick();
        // A search with no results shows empty_view with this text and hides the results list.
        assertTrue(Screens.waitFor(() -> hot.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, 20000));
        assertEquals("暂无内容", ((TextView) hot.findViewById(R.id.empty_view)).getText().toString());
        assertEquals(View.GONE, hotResults.getVisibility());
    }

    @Test
    public void favouritesAddedFromThePreviewListedAndOneRemoved() throws Exception {
        start();
        JSONArray hot = api("/officetpl/TemplateRecommend?doctype=2");
        RecyclerView home = homeTemplates();
        for (int i = 0; i < 2; i++) {
            Dialog preview = preview(main, home, i, R.id.root);
            View star = preview.findViewById(R.id.star_button);
            // The test first waits for the star to show the not-yet-saved label, so the click
            // starts from a known state.
            assertTrue(Screens.waitFor(() -> "收藏".contentEquals(((TextView) star).getText()), 10000));
            star.performClick();
            // After the click, the star must be selected and its label changed.
            assertTrue(Screens.waitFor(() -> star.isSelected() && "已收藏".contentEquals(((TextView) star).getText()), 10000));
            preview.findViewById(R.id.close_button).performClick();
            // The dialog must be gone before the next preview is found, because dialogWith would
            // otherwise return this old one.
            assertTrue(Screens.waitFor(() -> Screens.dialogWith(main, R.id.use_button) == null, 5000));
        }

        // listed by the favourites screen of the mine tab, the last added first
        tab(R.id.btn_menu_setting, MineFragment.class);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.favorite).getVisibility() == View.VISIBLE, 5000));
        main.findViewById(R.id.favorite).performClick();
        TemplateFavoriteActivity favourites = open(started(main, TemplateFavoriteActivity.class), TemplateFavoriteActivity.class);
        RecyclerView list = favourites.findViewById(R.id.template_list);
        int first = hot.getJSONObject(0).getInt("id"), second = hot.getJSONObject(1).getInt("id");
        // The favourites list puts the newest first, so it shows the second template before the
        // first.
        shows(list, new int[]{second, first});

        // the first one taken out again from its preview, on the server
        Dialog preview = preview(favourites, list, 1, R.id.template_item);
        View star = preview.findViewById(R.id.star_button);
        assertTrue(Screens.waitFor(star::isSelected, 10000));
        star.performClick();
        assertTrue(Screens.waitFor(() -> !star.isSelected() && "收藏".contentEquals(((TextView) star).getText()), 10000));
        favourites.findViewById(R.id.back_button).performClick();
        // Back closes the favourites screen, but main was stopped by open, so the test resumes it
        // itself.
        controller.start().resume();

        main.findViewById(R.id.favorite).performClick();
        TemplateFavoriteActivity again = open(started(main, TemplateFavoriteActivity.class), TemplateFavoriteActivity.class);
        // A fresh favourites screen loads from the server, so showing only the second template
        // proves the removal reached the server.
        shows(again.findViewById(R.id.template_list), new int[]{second});
    }

    @Test
    public void enterInTheSearchBoxSearchesOnce() throws Exception {
        // nothing reached in the app opens this search: started directly
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.searchInput);
        input.setText("商务述职报告");
        // Sends both the down and the up event for Enter, so a listener that acted on both would
        // search twice.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView grid = search.findViewById(R.id.searchRecyclerView);
        // The expected count is what one server page returns for this keyword.
        int found = search("商务述职报告", 0, 1).length();
        assertTrue(Screens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 20000));
        // time for a second answer, which would append its results
        Screens.waitFor(() -> grid.getAdapter().getItemCount() != found, 1000);
        assertEquals(found, grid.getAdapter().getItemCount());
    }
}
