/*
 * Walks the main screen's four tabs in order (home, documents, templates, mine), then back to
 * home, in a single test. Expected values come from the server's JSON API through api(), so the
 * screen is compared with the same data it loaded. tab() clicks a bottom button, waits for the
 * matching fragment to have a view, and checks that only that button is selected. The home part
 * also marks the user as paid on the server and refreshes the account, checking that the VIP
 * banner follows.
 */
package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.account.AccountManager;
import app.core.AppConfig;
import app.files.FileRecordStore;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;
import com.velritec.ppt.ServerTest;
import com.velritec.ppt.data.Events;
import com.velritec.ppt.ui.activity.MainActivity;
import com.velritec.ppt.ui.fragments.DocumentFragment;
import com.velritec.ppt.ui.fragments.IndexFragment;
import com.velritec.ppt.ui.fragments.MineFragment;
import com.velritec.ppt.ui.fragments.TemplateFragment;
import util.EventBus;

/** Job 3: the main screen's four tabs, each with what it shows, for the device user. */
public class MainTabsTest extends ServerTest {
    private MainActivity main;

    /**
     * The fragment that Screens reports as shown in main.
     */
    private Fragment shown() {
        return Screens.shown(main);
    }

    /**
     * Fetches path under the server's /app3_<appId> prefix and parses the body as one JSON object.
     */
    private JSONObject api(String path) throws Exception {
        try (InputStream in = new URL(server.url() + "/app3_" + AppConfig.appId + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void tab(int id, Class<?> fragment) {
        main.findViewById(id).performClick();
        assertTrue(Screens.waitFor(() -> fragment.isInstance(shown()) && shown().getView() != null, 5000));
        // Exactly one of the four bottom buttons is selected: the clicked one.
        for (int other : new int[]{R.id.btn_menu_home, R.id.btn_menu_file, R.id.btn_menu_mould, R.id.btn_menu_setting}) {
            assertEquals(other == id, main.findViewById(other).isSelected());
        }
    }

    @Test
    public void fourTabs() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device user logs in at startup; up to 20 s is allowed.
        assertTrue(Screens.waitFor(() -> AccountManager.getInstance().isLoggedIn(), 20000));

        // home: title, VIP banner for a user without VIP, the server's hot templates with thumbnails
        assertTrue(shown() instanceof IndexFragment);
        assertTrue(main.findViewById(R.id.btn_menu_home).isSelected());
        assertEquals(AppConfig.appName, ((TextView) main.findViewById(R.id.title)).getText().toString());
        JSONArray hot = api("/officetpl/TemplateRecommend?doctype=2").getJSONArray("data");
        RecyclerView templates = main.findViewById(R.id.template_list);
        // Waits until the adapter holds as many items as the server's list and the first row has a
        // thumbnail loaded.
        assertTrue(Screens.waitFor(() -> templates.getAdapter().getItemCount() == hot.length()
                && templates.getChildCount() > 0
                && ((ImageView) templates.getChildAt(0).findViewById(R.id.thumb_image)).getDrawable() != null, 20000));
        assertEquals(hot.getJSONObject(0).getString("title"),
                ((TextView) templates.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.vip_banner).getVisibility() == View.VISIBLE, 5000));
        // Marks the device user as paid on the server and refreshes the account, after which the
        // banner must hide.
        server.markPaid(AppConfig.getUid(), 30);
        AccountManager.getInstance().refreshUserInfo(null);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.vip_banner).getVisibility() == View.GONE, 10000));

        // my documents: empty, then the file put in the documents folder
        tab(R.id.btn_menu_file, DocumentFragment.class);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, 5000));
        // Writes a three-byte file straight into the documents folder, then posts documentUpdate
        // for the tab to reread it.
        Files.write(new File(FileRecordStore.INSTANCE.dir(), "周报.pptx").toPath(), new byte[]{1, 2, 3});
        EventBus.post(Events.documentUpdate);
        RecyclerView documents = main.findViewById(R.id.list_view);
        assertTrue(Screens.waitFor(() -> documents.getChildCount() == 1, 5000));
        assertEquals("周报.pptx", ((TextView) documents.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Once the list has a row, the empty view is gone.
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());

        // templates: the server's hot words and category tabs
        tab(R.id.btn_menu_mould, TemplateFragment.class);
        JSONObject cfg = api("/officetpl/TemplateCfg?doctype=2").getJSONObject("data");
        int hotWords = cfg.getJSONArray("hotwords").length(), categoryCount = cfg.getJSONArray("categories").length();
        RecyclerView words = main.findViewById(R.id.hot);
        TabLayout categories = main.findViewById(R.id.tab_layout);
        // Waits for both the hot-word list and the category tabs to reach the server's counts.
        assertTrue(Screens.waitFor(() -> words.getAdapter().getItemCount() == hotWords
                && categories.getTabCount() == categoryCount, 10000));
        assertEquals(cfg.getJSONArray("categories").getJSONObject(0).getString("title"),
                categories.getTabAt(0).getText().toString());

        // me: the device user
        tab(R.id.btn_menu_setting, MineFragment.class);
        String name = ((TextView) main.findViewById(R.id.username)).getText().toString();
        assertEquals(AccountManager.getInstance().getUser().getDisplayName(), name);
        // A name other than the login prompt text shows that the device user is logged in.
        assertNotEquals(main.getString(R.string.mine_login), name);
        assertFalse(main.isFinishing());

        // Returning home checks that the selection moves back to the home button.
        tab(R.id.btn_menu_home, IndexFragment.class);
    }
}
