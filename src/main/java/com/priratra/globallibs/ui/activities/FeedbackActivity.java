/*
 * Shows a feedback form with a contact field and a horizontal file list. Depending on
 * AppUtils.isGlobal, one of two contact panels is shown, and their buttons copy fixed strings to
 * the clipboard. onCreate runs the integrity guard, sets the layout, and creates the FileAdapter
 * with this activity as its listener. It also keeps the submit button scrolled above the soft
 * keyboard. Each list-change notice from the adapter reaches onFileListChanged, which starts
 * another pick whose result comes back through addFiles. Submit validates both fields and sends
 * the content plus file Uris through the chat service, while the email button opens a mail client
 * with the content prefilled.
 */
package com.priratra.globallibs.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AppService;
import app.account.ChatService;
import adapters.FileAdapter;
import app.base.BaseActivity;
import callback.ResultCallback2;
import app.core.AppConfig;
import app.core.AppUtils;
import app.core.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.dialog.ToastUtil;
import helper.DialogHelper;
import lang.LangRes;
import security.AppIntegrityGuard;

import com.priratra.globallibs.file.FileInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 反馈活动
 */
public class FeedbackActivity extends BaseActivity implements FileAdapter.Listener {
    /**
     * Both are assigned in onCreate; submitFeedback reads the attached Uris from the adapter.
     */
    RecyclerView recyclerView;
    FileAdapter adapter;


    /**
     * 让视图始终高于键盘
     */
    private void keepViewScrolledAboveKeyboard(final View scrollView, final View viewToKeepVisible) {
        // The listener is never removed, so it runs on every global layout pass for as long as the
        // view lives.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取根视图的可见区域
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);

                // 获取根视图和可见区域的高度差
                int screenHeight = scrollView.getRootView().getHeight();
                // The part of the root height below the visible frame is taken as the keyboard
                // height.
                int keypadHeight = screenHeight - r.bottom;

                // A gap larger than a quarter of the screen counts as an open keyboard. Example:
                // root height 2000 and visible bottom 1200 give 800, which is above 500, so the
                // view is scrolled.
                if (keypadHeight > screenHeight / 4) {//键盘弹出
                    // 键盘已经弹出，将ScrollView滚动到需要保持可见的视图
                    int[] location = new int[2];
                    viewToKeepVisible.getLocationInWindow(location);
                    // Scrolls by how far the target's bottom edge sits below the visible frame.
                    // With the target at y 1300, height 100 and a visible bottom of 1200, the
                    // offset is 200.
                    int scrollTo = location[1] + viewToKeepVisible.getHeight() - r.bottom;
                    scrollView.scrollTo(0, scrollTo);
                } else {
                    // 键盘消失，取消自动滚动
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

    // 复制文字到剪贴板
    private void copyToClipboard(String _text) {
        ClipboardManager clipboard = (ClipboardManager) (getSystemService(Context.CLIPBOARD_SERVICE));
        // The clip label is empty; only the text is used.
        ClipData clip = ClipData.newPlainText("", _text);
        clipboard.setPrimaryClip(clip);
        showMessage(LangRes.copied);
    }

    private void addFiles(List<FileInfo> files) {
        // A null or empty pick result adds nothing.
        if (Objects.isNull(files) || files.isEmpty()) {
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            adapter.addFile(files.get(i));
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSubmitClick(View view) {
        submitFeedback();
    }

    private void onCopyIdClick(View view) {
        copyToClipboard("service0001");
    }

    private void onCopyQqClick(View view) {
        copyToClipboard("10000001");
    }

    private void onCopyPhoneClick(View view) {
        copyToClipboard("10000000000");
    }

    private void onCopyQqBackupClick(View view) {
        copyToClipboard("10000001");
    }

    private void onEmailClick(View view) {
        try {
            EditText contentText = findViewById(ViewIds.contentInput);
            int uid = AppConfig.getUid();
            // The subject joins the app name and the user id, so uid 42 gives "Feedback - <app
            // name> - UID(42)". The body is the content field as typed.
            sendFeedbackEmail(this, "Feedback - " + AppUtils.getAppName() + " - UID(" + uid + ")", contentText.getText().toString(), "feedback@support.example");
        } catch (RuntimeException e) {
            AppUtils.logErrorMessage(e.getMessage());
            // 没有邮箱客户端
            ToastUtil.showResWithContext(this, LangRes.noEmailClient);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    void loadFiles() {
        // Registers addFiles through subscribe to receive the picked file list.
        subscribe(this::addFiles);
    }

    @Override
    public void onFileListChanged(int count) {
        loadFiles();
    }

    public void sendFeedbackEmail(Context context, String subject, String body, String recipient) {
        // 构建mailto URI
        Uri uri = Uri.parse("mailto:" + recipient + "?subject=" + Uri.encode(subject)
                + "&body=" + Uri.encode(body));

        // 创建Intent
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        // 可以添加接收者、主题和正文到extra字段，以便在支持的邮件客户端中自动填充
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        // 启动邮件客户端
        context.startActivity(Intent.createChooser(intent, "选择邮箱"));
    }

    /**
     * 提交反馈
     */
    void submitFeedback() {
        EditText contentText = findViewById(ViewIds.contentInput);
        EditText emailEditText = findViewById(ViewIds.contactInput);

        String content = contentText.getText().toString();
        String email = emailEditText.getText().toString();
        // Both fields must be non-empty and the contact at least 6 characters long. In domestic
        // mode the 11-character input filter also caps it, so accepted lengths there are 6 to 11.
        if (content.isEmpty() || email.isEmpty()) {
            showMessage(StringRes.inputEmpty);
            return;
        }

        if (email.length() < 6) {
            showMessage(StringRes.contactTooShort);
            return;
        }

        // The adapter's Uris go under "files", next to the text under "content".
        Uri[] uris = adapter.getUris();

        HashMap<String, Object> param = new HashMap<>();
        param.put("content", content);
        param.put("files", uris);

        // Success closes the screen. Any error calls clearState and then also closes it, so
        // retrying means reopening the screen. The error value is cast to Boolean, and
        // handleFailure does not read it.
        ChatService.getInstance().sendMessage(param, email, new ResultCallback2() {
            @Override
            public void onSuccess(Object o) {
                finish();
            }

            @Override
            public void onError(Object o) {
                handleFailure((Boolean) o);
            }

            public void handleFailure(Boolean reset) {
                clearState();
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the guard check fails, the process is ended before the base onCreate runs.
        if (!AppIntegrityGuard.isValid(this)) {
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.feedback);
        setImmersiveBar(false, findViewById(ViewIds.titleBar));
        findViewById(ViewIds.backButton).setOnClickListener(this::onBackClick);
        findViewById(ViewIds.submitButton).setOnClickListener(this::onSubmitClick);

        // The activity serves as both context and FileAdapter.Listener, so list changes come back
        // to onFileListChanged.
        adapter = new FileAdapter(this, this);
        recyclerView = findViewById(ViewIds.fileList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        keepViewScrolledAboveKeyboard(findViewById(ViewIds.scrollView),
                findViewById(ViewIds.submitButton));
        EditText edit;
        // Global mode shows its own contact panel, hides the contact info panel and sets no length
        // cap. The other mode shows the domestic panel and contact info and limits input to 11
        // characters with a phone hint.
        if (AppUtils.isGlobal()) {
            findViewById(ViewIds.globalContactPanel).setVisibility(View.VISIBLE);
            findViewById(ViewIds.contactInfoPanel).setVisibility(View.GONE);
            edit = findViewById(ViewIds.contactInput);
            edit.setHint(LangRes.contactHintGlobal);
        } else {
            findViewById(ViewIds.domesticContactPanel).setVisibility(View.VISIBLE);
            findViewById(ViewIds.contactInfoPanel).setVisibility(View.VISIBLE);
            edit = findViewById(ViewIds.contactInput);
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11) {
            }});
            edit.setHint(LangRes.contactHintPhone);
        }
        // Both optional panels are hidden in either mode.
        findViewById(ViewIds.firstOptionalPanel).setVisibility(View.GONE);
        findViewById(ViewIds.secondOptionalPanel).setVisibility(View.GONE);
        // 绑定点击事件
        findViewById(ViewIds.copyIdButton).setOnClickListener(this::onCopyIdClick);
        findViewById(ViewIds.copyQqButton).setOnClickListener(this::onCopyQqClick);
        findViewById(ViewIds.copyPhoneButton).setOnClickListener(this::onCopyPhoneClick);
        findViewById(ViewIds.copyQqBackupButton).setOnClickListener(this::onCopyQqBackupClick);
        findViewById(ViewIds.emailButton).setOnClickListener(this::onEmailClick);

        TextView version = findViewById(ViewIds.versionText);
        // The version text is read from AppService once, at creation.
        version.setText(AppService.getInstance().getVersionInfo());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to DialogHelper before the base class handles them.
        DialogHelper.handlePermissionResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
