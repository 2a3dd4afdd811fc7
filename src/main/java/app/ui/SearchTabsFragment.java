/*
 * Builds a template browsing screen from three parts: a ViewPager2 with one TemplateListFragment
 * per entry of pageTypes, tabs labelled from tabTitles through a TabLayoutMediator, and a search
 * bar with four shortcut buttons. Every search entry starts SearchActivity with a scene transition
 * that uses the search bar as the shared element. The shortcut buttons also pass a preset keyword
 * in the "kw" extra. onAttach must run before any click, because the transition uses the stored
 * Activity.
 */
package app.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velritec.ppt.SearchActivity;

import app.adapter.FragmentPageAdapter;
import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;

//模板分类标签页和搜索入口
public class SearchTabsFragment extends BaseFragment {
    public Activity activity;
    private View rootView;
    /**
     * Rebuilt by setupViewPager on each onCreateView and handed to FragmentPageAdapter as the page
     * list.
     */
    private final List fragments = new ArrayList();
    /**
     * tabTitles and pageTypes are parallel arrays: index i of each gives the title and the
     * TemplateListFragment argument of page i. Both must keep the same length and order.
     */
    private final String[] tabTitles = {"教育培训", "求职招聘", "总结汇报", "职场商务", "毕业学霸", "党团建设", "企业宣传", "佳节庆典", "项目策划", "商业计划"};
    /**
     * Each number is passed unchanged to the constructor of one TemplateListFragment.
     */
    private final int[] pageTypes = {114, 116, 115, 118, 119, 113, 112, 117, 111, 120};

    private void bindSearchButtons() {
        this.rootView.findViewById(ViewIds.searchResumeButton).setOnClickListener(view -> openSearchResume(view));
        this.rootView.findViewById(ViewIds.searchReportButton).setOnClickListener(view -> openSearchReport(view));
        this.rootView.findViewById(ViewIds.searchPlanButton).setOnClickListener(view -> openSearchPlan(view));
        this.rootView.findViewById(ViewIds.searchThesisButton).setOnClickListener(view -> openSearchThesis(view));
    }

    private void setupViewPager() {
        // Cleared first because onCreateView can run again on the same instance, which would
        // otherwise append a second set of ten pages.
        this.fragments.clear();
        for (int i : this.pageTypes) {
            this.fragments.add(new TemplateListFragment(i));
        }
        ViewPager2 viewPager2 = (ViewPager2) this.rootView.findViewById(ViewIds.viewPager);
        // The child fragment manager and this fragment's lifecycle tie the pages to this fragment
        // instead of to the activity.
        FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(getChildFragmentManager(), getLifecycle(), this.fragments);
        viewPager2.setAdapter(fragmentPageAdapter);
        // A limit of 10 keeps every one of the ten pages alive, so swiping away does not recreate
        // them.
        viewPager2.setOffscreenPageLimit(10);
        // attach() links the tabs to the pages and calls configureTab once for each position to
        // set its title.
        new TabLayoutMediator((TabLayout) this.rootView.findViewById(ViewIds.tabLayout), viewPager2,
                (tab, i) -> configureTab(tab, i)).attach();
    }

    private void openSearchResume(View view) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("kw", "简历");
        // Uses the search bar from the inflated layout as the shared element, under the same
        // transition name used by every search opener.
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this.activity, this.rootView.findViewById(ViewIds.searchBar), "搜索").toBundle());
    }

    private void openSearchReport(View view) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("kw", "工作总结");
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this.activity, this.rootView.findViewById(ViewIds.searchBar), "搜索").toBundle());
    }

    private void openSearchPlan(View view) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("kw", "计划书");
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this.activity, this.rootView.findViewById(ViewIds.searchBar), "搜索").toBundle());
    }

    private void openSearchThesis(View view) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("kw", "毕业设计");
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this.activity, this.rootView.findViewById(ViewIds.searchBar), "搜索").toBundle());
    }

    private void configureTab(TabLayout.Tab tab, int i) {
        // Guards the array index against positions past the ten titles; such tabs are left without
        // text instead of throwing.
        if (i < 10) {
            tab.setText(this.tabTitles[i]);
        }
    }

    private void openSearch(View view) {
        startActivity(new Intent(getActivity(), SearchActivity.class), ActivityOptions.makeSceneTransitionAnimation(this.activity, this.rootView.findViewById(ViewIds.searchBar), "搜索").toBundle());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity.
        this.activity = (Activity) context;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // rootView must be assigned before bindSearchButtons and setupViewPager, because both find
        // their views through it.
        View inflate = layoutInflater.inflate(LayoutIds.searchTabsFragment, viewGroup, false);
        this.rootView = inflate;
        bindSearchButtons();
        setupViewPager();
        inflate.findViewById(ViewIds.searchButton).setOnClickListener(view -> openSearch(view));
        return inflate;
    }
}
