/*
 * Builds one FileTypeTab per requested type, taking its label and icon from tabResources by the
 * type value, and keeps a single tab's indicator shown. Selecting a tab records it in selectedTab
 * and reports the type to the PickCallback. setTabCount puts a file count on the matching tab.
 */
package app.filepicker;

import android.view.View;
import android.widget.LinearLayout;

import app.core.DrawableRes;
import app.core.StringRes;

import app.callback.PickCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件类型标签栏
 */
public class FileTypeTabBar {
    /**
     * 标签项：{字符串id, 图标}
     */
    public static int[][] tabResources = {
            {StringRes.firstTabLabel, DrawableRes.firstTabIcon},
            {StringRes.secondTabLabel, DrawableRes.secondTabIcon},
            {StringRes.thirdTabLabel, DrawableRes.thirdTabIcon}
    };

    List<FileTypeTab> tabViews = new ArrayList<>();
    int[] types;
    PickCallback listener;

    public int selectedTab = -1;

    LinearLayout container;

    public FileTypeTabBar(LinearLayout container, int[] types, PickCallback listener) {
        this.container = container;
        this.types = types;
        this.listener = listener;
        buildTabs();
    }

    /**
     * Each type is used as an index into tabResources, so it must be between 0 and 2.
     */
    private void buildTabs() {
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            int[] arr = tabResources[type];

            FileTypeTab tab = new FileTypeTab(container.getContext(), type, arr[0], arr[1]);
            tab.setOnClickListener(v -> onTabClick(type, v));
            container.addView(tab);
            tabViews.add(tab);
        }

        // Selects types[0], and notifies the listener during construction, so the
        // listener must be ready before the constructor runs.
        selectTab(types.length > 0 ? types[0] : 0);

        // A single type hides the bar; zero types, or two or more, leave it visible.
        if (types.length == 1) {
            // 只有一项，不用显示
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    private void onTabClick(int type, View v) {
        selectTab(type);
    }

    /**
     * Matches by typeId, so the argument is a type value, not a position in tabViews.
     */
    void selectTab(int type) {
        selectedTab = type;
        for (int i = 0; i < tabViews.size(); i++) {
            FileTypeTab tab = tabViews.get(i);
            tab.setIndicatorVisible(tab.typeId == type);
        }
        this.listener.onSelected(type);
    }

    /**
     * 设置标签上显示的文件数字
     *
     * @param type  文件类型
     * @param count 文件数，-1不显示
     */
    public void setTabCount(int type, int count) {
        // Stops at the first tab with that type; an unknown type changes nothing.
        for (int i = 0; i < tabViews.size(); i++) {
            FileTypeTab tab = tabViews.get(i);
            if (tab.typeId == type) {
                tab.setFileCount(count);
                break;
            }
        }
    }
}
