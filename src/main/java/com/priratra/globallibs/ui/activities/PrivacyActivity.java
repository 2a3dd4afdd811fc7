/*
 * Shows a consent screen with the app name and icon and a numbered list of privacy items, each
 * with its own nested list of description lines. It also offers accept, reject and document links.
 * The data comes from the static items and iconRes fields, which must be set before the activity
 * starts because onCreate reads them directly. Accept returns RESULT_OK to the caller and closes
 * the screen, while reject and back both call AppExit.finishApp. PrivacyItemAdapter binds one row
 * per item and builds a TextListAdapter for that item's descriptions.
 */
package com.priratra.globallibs.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.base.BaseActivity;
import app.core.AppUtils;
import app.core.LayoutRes;
import app.res.ViewIds;
import app.dialog.AgreementDialog;
import app.privacy.PrivacyItem;
import security.AppIntegrityGuard;
import app.util.AppExit;

/**
 * 隐私政策同意页面
 */
public class PrivacyActivity extends BaseActivity {
    /**
     * This static array is read when the list is built; a null array shows an empty list, because
     * PrivacyItemAdapter counts it as zero.
     */
    public static PrivacyItem[] items;
    /**
     * Drawable resource id for the header icon; it must be set before the activity starts.
     */
    public static int iconRes;
    RecyclerView recyclerView;

    private void onGuideClick(View view) {
        // Rejecting finishes the whole app through AppExit, not just this screen.
        AppExit.finishApp(this);
    }

    private void onAcceptClick(View view) {

        // RESULT_OK is set before finish, so a caller that launched this screen for a result sees
        // acceptance.
        setResult(RESULT_OK);
        finish();
        // 接受协议
    }

    private void onAgreementClick(View view) {
        // 显示隐私政策
        AgreementDialog dialog = AgreementDialog.getInstance();
        dialog.showPrivacyPolicy(this);
    }

    private void onPolicyClick(View view) {
        AgreementDialog dialog = AgreementDialog.getInstance();
        dialog.showUserAgreement(this);
    }

    public void initItemList() {
        // 初始化隐私列表
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView = findViewById(ViewIds.privacyList);
        recyclerView.setLayoutManager(layoutManager);
        PrivacyItemAdapter adapter = new PrivacyItemAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    void initViews() {
        //初始化控件
        findViewById(ViewIds.rejectButton).setOnClickListener(this::onGuideClick);
        findViewById(ViewIds.acceptButton).setOnClickListener(this::onAcceptClick);
        // The privacy-policy link opens the privacy policy through onAgreementClick, and the
        // user-agreement link opens the user agreement through onPolicyClick.
        findViewById(ViewIds.privacyPolicyLink).setOnClickListener(this::onAgreementClick);
        findViewById(ViewIds.userAgreementLink).setOnClickListener(this::onPolicyClick);

        TextView title = findViewById(ViewIds.appNameText);
        ImageView icon = findViewById(ViewIds.appIconImage);
        title.setText(AppUtils.getAppName());
        icon.setImageResource(iconRes);
        // Runs last, after the header name and icon are filled.
        initItemList();
    }

    @Override
    public void onBackPressed() {
        // Base handling runs first and then the whole app is finished, so leaving by back is
        // treated like rejecting.
        super.onBackPressed();
        AppExit.finishApp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!AppIntegrityGuard.isValid(this)) {
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.privacy);
        setImmersiveBar(true, findViewById(ViewIds.titleBar));
        initViews();
    }

    /**
     * Shows one string per row in the text_item layout. The array must be non-null, because
     * getItemCount reads its length.
     */
    public static class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] texts;

        public TextListAdapter(String[] texts) {
            this.texts = texts;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.text_item, parent, false);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
            // toString override only defers to the base class.
            return new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(ViewIds.itemText)).setText(texts[position]);
        }

        @Override
        public int getItemCount() {
            return texts.length;
        }
    }

    public static class PrivacyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Activity activity;
        private final PrivacyItem[] items;

        public PrivacyItemAdapter(Activity activity, PrivacyItem[] items) {
            this.activity = activity;

            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.privacy_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            PrivacyItem item = items[position];
            TextView titleText = itemView.findViewById(ViewIds.itemTitleText);

            // Each bind creates a fresh layout manager and TextListAdapter for the nested list, so
            // a recycled row is rebuilt from the item at this position.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            RecyclerView recyclerView = itemView.findViewById(ViewIds.itemDescriptionList);

            recyclerView.setLayoutManager(layoutManager);

            TextListAdapter adapter = new TextListAdapter(item.getDescriptions());
            recyclerView.setAdapter(adapter);

            // Titles are numbered from 1, so position 0 with the title "Data" shows "1.Data".
            titleText.setText((position + 1) + "." + item.getTitle());
        }

        @Override
        public int getItemCount() {
            // A null items array gives zero rows.
            return items == null ? 0 : items.length;
        }
    }
}
