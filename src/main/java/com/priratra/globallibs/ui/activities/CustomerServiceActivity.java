/*
 * Shows the customer service screen: a hot-question list from remote config, buttons for the web
 * chat and feedback screens, and the version string. Two static flags control an optional guide
 * button and a model record row. The view model starts fetching the hot list in its constructor
 * and publishes either the array or the error; observeViewModel routes the array to the adapter
 * and the error to a toast. Tapping a question shows a timed loading dialog and fetches
 * kf/<position>.txt. HotlineCallback then shows that text under the tapped question as title.
 */
package com.priratra.globallibs.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.u0_2;
import androidx.lifecycle.w0_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.AppService;
import app.adapter.HotQuestionAdapter;
import app.base.BaseActivity;
import app.binding.CustomerServiceBinding;
import app.callback.ResultCallback2;
import app.core.AppConfig;
import app.core.AppUtils;
import app.core.RemoteConfig;
import app.dialog.AgreementDialog;
import app.dialog.LoadingDialogFragment;
import app.dialog.ToastUtil;

import np.AppIntegrityGuard;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerServiceActivity extends BaseActivity {
    private HotQuestionAdapter adapter;
    private CustomerServiceViewModel viewModel;
    private CustomerServiceBinding binding;
    /**
     * Both flags are static, so they must be set before the screen is created; onCreate reads each
     * of them once.
     */
    public static boolean showCallButton = true;
    public static boolean showIcpRecord = false;

    public static void loadKfFile(String fileName, ResultCallback2 cb) {
        // Files live under kf/ with a .txt ending, so fileName "2" fetches "kf/2.txt".
        RemoteConfig.fetchAndSave("kf/" + fileName + ".txt", cb);
    }

    public static class CustomerServiceViewModel extends u0_2 {
        public b0_2 hotQuestions = new androidx.lifecycle.z_2();
        public b0_2 errorData = new b0_2();

        public CustomerServiceViewModel() {
            // Fetching starts as soon as the view model is built, with no separate call needed.
            loadHotQuestions();
        }

        public void loadHotQuestions() {
            // The path is "kf/" plus AppConfig.docsDir, and onSuccess casts the result to
            // JSONObject.
            String urlFile = "kf/" + AppConfig.docsDir;
            RemoteConfig.fetchResource(urlFile, new ResultCallback2() {
                @Override
                public void onSuccess(Object t) {
                    handleHotList((JSONObject) t);
                }

                @Override
                public void onError(Object error) {
                    errorData.m(error);
                }

                public void handleHotList(JSONObject root) {
                    // A null root, or a root without a "hot" array, publishes nothing, so the list
                    // stays empty and no error is shown.
                    if (root == null) {
                        return;
                    }
                    JSONArray hotArray = root.optJSONArray("hot");
                    if (hotArray == null) {
                        return;
                    }
                    hotQuestions.m(hotArray);
                }
            });
        }
    }

    private void initHotList() {
        binding.rvHotQuestions.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty array and is filled when the view model publishes the
        // hot list.
        adapter = new HotQuestionAdapter(new JSONArray(), (String t, int position) -> {
            onHotItemClick(t, position);
        });
        binding.rvHotQuestions.setAdapter(adapter);
    }

    private void onHotItemClick(String t, int position) {
        LoadingDialogFragment.showTimed(this, 3000);
        // The position becomes the file name, so the row at position 2 loads kf/2.txt. The tapped
        // text t is passed on as the dialog title.
        loadKfFile("" + position, new HotlineCallback(this, t));
    }

    private void onOnlineChatClick(View v) {
        ChatActivity.start(this);
    }

    private void onChatNowClick(View v) {
        ChatActivity.start(this);
    }

    private void onFeedbackClick(View v) {
        FeedBackV2Activity.start(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCallClick(View v) {
        AgreementDialog.getInstance().showUsageGuide(this);
    }

    private void updateHotList(JSONArray hotArray) {
        adapter.setData(hotArray);
    }

    private void onLoadError(Object error) {
        ToastUtil.showErrorForContext(this, error);
    }

    public static void start(Context context) {
        // Global builds go to FeedbackActivity instead and never open this screen.
        if (AppUtils.isGlobal()) {
            FeedbackActivity.start(context);
        } else {
            context.startActivity(new Intent(context, CustomerServiceActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!AppIntegrityGuard.verify(this)) {
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        binding = CustomerServiceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setImmersiveBar(true, binding.topBar);
        viewModel = new w0_2(this).a(CustomerServiceViewModel.class);

        // The guide button's click opens the usage guide through AgreementDialog.
        if (showCallButton) {
            binding.btnGuide.setVisibility(View.VISIBLE);
        } else {
            binding.btnGuide.setVisibility(View.GONE);
        }

        binding.tvVersion.setText(AppService.getInstance().getVersionInfo());

        // is show icp record
        if (showIcpRecord) {
            String str = "模型名称: 文心大模型算法-2\n备案号: 网信算备110108645502801230043号";
            binding.tvModelRecord.setText(str);
        } else {
            // When the flag is off, the row is hidden rather than left empty.
            binding.tvModelRecord.setVisibility(View.GONE);
        }

        // initHotList must run before observeViewModel, because updateHotList writes to adapter,
        // which is set there.
        initHotList();
        bindClicks();
        observeViewModel();
    }

    private void bindClicks() {
        binding.btnOnlineChat.setOnClickListener(this::onOnlineChatClick);
        binding.btnChatNow.setOnClickListener(this::onChatNowClick);
        binding.btnFeedback.setOnClickListener(this::onFeedbackClick);
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnGuide.setOnClickListener(this::onCallClick);
    }

    private void observeViewModel() {
        viewModel.hotQuestions.i(this, (Object item) -> {
            updateHotList((JSONArray) item);
        });
        viewModel.errorData.i(this, (Object error) -> {
            onLoadError(error);
        });
    }
}
