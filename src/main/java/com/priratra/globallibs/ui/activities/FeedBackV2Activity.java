/*
 * Collects a feedback message, a contact string and a horizontal row of attached files, then hands
 * them to the chat service's sendMessage. onCreate runs the integrity check first, then inflates
 * the binding, builds the file list and wires the submit and close buttons. The adapter has to
 * exist before any pick result reaches addFiles. A tap on the adapter's add cell starts a file
 * pick, and the resulting list is fed into the adapter one item at a time. Submission ends early
 * on a command match or a failed field check; otherwise it sends, and both success and error close
 * the screen.
 */
package com.priratra.globallibs.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ChatService;
import i4.ImageAdapter;
import app.base.BaseActivity;
import app.callback.ResultCallback2;
import app.res.StringRes;
import app.res.ViewIds;
import databinding.FeedbackV2Binding;
import security.AppIntegrityGuard;

import com.priratra.globallibs.file.FileInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class FeedBackV2Activity extends BaseActivity {
    private FeedbackV2Binding binding;
    private ImageAdapter adapter;

    /**
     * Must run after binding is assigned in onCreate, because it attaches the adapter to
     * binding.recyclerView.
     */
    private void initRecyclerView() {
        // A tap on the adapter's add cell goes to onAddClick, which picks more files.
        adapter = new ImageAdapter(this, this::onAddClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
    }

    private void pickFiles() {
        // Registers addFiles through the base class's subscribe as the receiver of the picked file
        // list.
        subscribe(this::addFiles);
    }

    /**
     * The position is ignored; every tap picks files.
     */
    private void onAddClick(int position) {
        pickFiles();
    }

    private void addFiles(List<FileInfo> files) {
        // A null or empty pick result leaves the adapter unchanged.
        if (Objects.isNull(files) || files.isEmpty()) {
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            adapter.addFile(files.get(i));
        }
    }

    private void onSubmitClick(View view) {
        submitFeedback();
    }

    private void onCloseClick(View view) {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackV2Activity.class);
        context.startActivity(intent);
    }

    private void setListeners() {
        binding.submitButton.setOnClickListener(this::onSubmitClick);
        binding.closeButton.setOnClickListener(this::onCloseClick);
    }

    private void submitFeedback() {
        EditText contentText = findViewById(ViewIds.contentInput);
        EditText contactInput = findViewById(ViewIds.contactInput);
        String content = contentText.getText().toString();
        String contact = contactInput.getText().toString();

        ChatService service = ChatService.getInstance();
        // When the chat service consumes the content as a command, submission ends here, before
        // the empty checks, so nothing is sent and the screen stays open.
        if (service.handleCommand(content)) {
            return;
        }

        if (content.isEmpty() || contact.isEmpty()) {
            showMessage(StringRes.inputEmpty);
            return;
        }

        // The contact needs at least 6 characters; "12345" (length 5) is rejected and "123456"
        // passes.
        if (contact.length() < 6) {
            showMessage(StringRes.contactTooShort);
            return;
        }

        Uri[] uris = adapter.getFileUris();

        // Text goes under "content" and the adapter's Uri array under "files"; the contact is
        // passed to sendMessage separately.
        HashMap<String, Object> param = new HashMap<>();
        param.put("content", content);
        param.put("files", uris);
        refreshUi();
        // Success runs reset and then finish; failure runs reset, clearState and finish, so either
        // outcome closes the screen. The error object is never read.
        service.sendMessage(param, contact, new ResultCallback2() {
            @Override
            public void onSuccess(Object o) {
                reset();
                finish();
            }

            @Override
            public void onError(Object o) {
                handleFailure(o);
            }

            public void handleFailure(Object error) {
                reset();
                clearState();
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the guard check fails, the process is ended before super.onCreate, so no view is
        // built.
        if (!AppIntegrityGuard.isValid(this)) {
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        binding = FeedbackV2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setImmersiveBar(true, binding.titleBar);
        initRecyclerView();
        setListeners();
    }
}
