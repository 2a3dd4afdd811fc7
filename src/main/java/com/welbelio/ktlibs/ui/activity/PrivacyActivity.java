/*
 * Shows the privacy consent screen: app name, an icon from the static imageResId and numbered
 * sections from the static items array, each with its own list of description lines. Both statics
 * are read in onCreate, so they must be set before the screen starts. Agreeing sets RESULT_OK and
 * closes the screen, the two links open the privacy policy and user agreement, and both the exit
 * button and back go through AppExit.finishApp. SectionAdapter builds a nested BulletAdapter list
 * inside every section row.
 */
package com.welbelio.ktlibs.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import a4.IdRes;
import a4.LayoutRes;

import app.core.AppUtils;

import app.base.BaseActivity;

import j4.LinkOpener;

import app.util.AppExit;
import m3.LocaleWrapper;

import app.privacy.PrivacyItem;

public class PrivacyActivity extends BaseActivity {

  /**
   * Passed straight to setImageResource, so it must name a drawable before onCreate.
   */
  public static int imageResId;
  /**
   * May be null: SectionAdapter then reports no rows.
   */
  public static PrivacyItem[] items;

  RecyclerView recyclerView;

  public static class SectionAdapter extends RecyclerView.Adapter {

    private final PrivacyItem[] sections;
    private final Activity activity;

    public SectionAdapter(Activity activity, PrivacyItem[] sections) {
      this.activity = activity;
      this.sections = sections;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(a4.LayoutRes.itemPrivacySection, parent, false);
      // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to create
      // one.
      return new RecyclerView.ViewHolder(view) {
        @Override
        public String toString() {
          return super.toString();
        }
      };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      View view = holder.itemView;

      PrivacyItem item = sections[position];
      TextView titleView = view.findViewById(IdRes.sectionTitle);

      // One span in vertical mode makes this a single-column vertical list.
      StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
      RecyclerView itemRecycler = view.findViewById(IdRes.sectionLineList);
      itemRecycler.setLayoutManager(layoutManager);

      // A new layout manager and adapter are set on every bind, so a recycled row always shows the
      // lines of the section now bound to it.
      BulletAdapter adapter = new BulletAdapter(item.getDescriptions());
      itemRecycler.setAdapter(adapter);

      // Numbering starts at 1: position 0 with title "Data" shows "1.Data".
      titleView.setText((position + 1) + "." + item.getTitle());
    }

    @Override
    public int getItemCount() {
      if (sections == null) return 0;
      return sections.length;
    }
  }

  private void onExitClick(View v) {
    // The exit button goes through AppExit.finishApp, the same as back, instead of only finishing.
    AppExit.finishApp(this);
  }

  private void onAgreeClick(View v) {
    // Only this path sets RESULT_OK; exit and back leave the default canceled result.
    setResult(RESULT_OK);
    finish();
  }

  private void onWebsiteClick(View v) {
    LinkOpener.openPrivacyPolicy(this);
  }

  private void onContactClick(View v) {
    // The contact link opens the user agreement.
    LinkOpener.openUserAgreement(this);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleWrapper.wrap(newBase));
  }

  /**
   * Each instance shows the description lines of one section, one line per row.
   */
  public static class BulletAdapter extends RecyclerView.Adapter {

    private final String[] lines;

    public BulletAdapter(String[] lines) {
      this.lines = lines;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(a4.LayoutRes.itemPrivacyLine, parent, false);

      return new RecyclerView.ViewHolder(view) {
        @Override
        public String toString() {
          return super.toString();
        }
      };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      View view = holder.itemView;
      TextView lineTextView = view.findViewById(IdRes.lineText);
      String title = lines[position];
      lineTextView.setText(title);
    }

    @Override
    public int getItemCount() {
      // The lines array is read directly, so it must not be null.
      return lines.length;
    }
  }

  public void setupRecyclerView() {
    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
    recyclerView = findViewById(IdRes.sectionList);
    recyclerView.setLayoutManager(layoutManager);
    SectionAdapter adapter = new SectionAdapter(this, items);
    recyclerView.setAdapter(adapter);
  }

  void setupViews() {
    findViewById(IdRes.exitButton).setOnClickListener(view -> onExitClick(view));
    findViewById(IdRes.agreeButton).setOnClickListener(view -> onAgreeClick(view));
    findViewById(IdRes.websiteLink).setOnClickListener(view -> onWebsiteClick(view));
    findViewById(IdRes.contactLink).setOnClickListener(view -> onContactClick(view));

    TextView titleTextView = findViewById(IdRes.privacyTitle);
    ImageView icon = findViewById(IdRes.appIcon);

    String title = AppUtils.getAppName();
    titleTextView.setText(title);

    icon.setImageResource(imageResId);

    setupRecyclerView();
  }

  @Override
  public void onBackPressed() {
    // super finishes the activity first, then AppExit.finishApp runs.
    super.onBackPressed();
    AppExit.finishApp(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.activityPrivacy);
    setupViews();
  }
}
