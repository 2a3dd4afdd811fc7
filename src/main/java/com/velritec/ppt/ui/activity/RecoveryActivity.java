/*
 * Recovery screen that shows four tabs in a ViewPager2: three file lists and a collection page.
 * Search text typed into etSearch is pushed into the activity-scoped RecoveryViewModel's search
 * LiveData. A page-change listener swaps the tip text and shows or hides the select button,
 * depending on whether the collection tab is showing. onCreate obtains the ViewModel before any
 * listener that writes to it is registered.
 */
package com.velritec.ppt.ui.activity;

import fragment.CollectionFragment;
import fragment.FileListFragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.velritec.ppt.data.RecoveryViewModel;

import app.base.BaseActivity;

import databinding.ActivityRecoveryBinding;

import util.WindowUtils;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import strings.StringIds;

/**
 * 恢复界面
 */
public class RecoveryActivity extends BaseActivity {

    private ActivityRecoveryBinding binding;
    private RecoveryViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRecoveryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Scoped to this activity, so the same RecoveryViewModel instance survives configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(RecoveryViewModel.class);

        setupTabs();
        setupClickListeners();
        setupSearchAndPager();
    }

    /**
     * 初始化 Tab 和 ViewPager
     */
    private void setupTabs() {
        // Applies window insets to the root view and configures both system bars before any
        // content is attached.
        WindowUtils.setupRootView(binding.getRoot());
        WindowUtils.setupSystemBars(this, true, true);

        // The order of this array sets both the tab labels and the page count, so it must line up
        // with the positions handled in createFragment.
        final String[] titles = {
                getString(StringIds.tab_first_title),
                "PPT",
                "PDF",
                getString(StringIds.tab_last_title)
        };

        binding.viewPager.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(final int position) {
                switch (position) {
                    case 3:
                        return CollectionFragment.newInstance();
                    default:
                        // Positions 0 to 2 each get a file list that receives its own index, and
                        // position 3 gets the collection page.
                        return FileListFragment.newInstance(position);
                }
            }

            @Override
            public int getItemCount() {
                return titles.length;
            }
        });

        // The adapter must be set before attach, because the mediator builds one tab for each
        // adapter item and labels it from titles.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, pos) -> tab.setText(titles[pos])
        ).attach();
    }

    /**
     * 返回键点击事件
     */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * 跳到最后一个标签页
     */
    private void onSelectTabClicked(View view) {
        binding.viewPager.setCurrentItem(4, true);
    }

    /**
     * 初始化点击事件
     */
    private void setupClickListeners() {
        // Method references keep the click handlers in named methods.
        binding.btnBack.setOnClickListener(this::onBackClicked);
        binding.btnSelect.setOnClickListener(this::onSelectTabClicked);
    }

    /**
     * 初始化搜索框和 ViewPager 页面监听
     */
    private void setupSearchAndPager() {
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs on every edit, so each keystroke sets a new search value.
            @Override
            public void afterTextChanged(Editable s) {
                // 更新 ViewModel 中的搜索关键字
                viewModel.search.setValue(s.toString());
            }
        });

        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Position 3 is the collection tab, where the select button is hidden and the tip
                // shows a formatted message.
                if (position == 3) {
                    // The string "24" fills the placeholder in the last_tab_tip format.
                    String tip = getString(StringIds.last_tab_tip, "24");
                    binding.tvTip.setText(tip);
                    binding.btnSelect.setVisibility(View.GONE);
                } else {
                    // Every tab other than the collection tab restores the default tip and the
                    // select button.
                    binding.tvTip.setText(StringIds.default_tip);
                    binding.btnSelect.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
