/*
 * Shows a support screen with the app name, a list of frequently asked questions and buttons for
 * chat, feedback, closing and an optional hotline call. CustomerServiceViewModel loads the
 * question list from a bundled JSON asset and publishes it through LiveData, which loadData
 * observes to fill HotQuestionAdapter. Tapping a question loads a matching text document by its
 * list position and hands it to ServiceCallback, which opens it. The static flags
 * showServiceButton and showModelInfo are read only in onCreate, so they must be set before the
 * screen opens.
 */
package com.welbelio.ktlibs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.AppUtils;
import b3.AssetLoader;

import app.core.AppConfig;

import e4.CustomerServiceBinding;

import app.base.BaseActivity;

import i4.HotQuestionAdapter;

import j4.LinkOpener;
import app.dialog.LoadingDialogFragment;

import app.callback.ResultCallback2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dialog.ToastUtil;

public class CustomerServiceActivity extends BaseActivity {

  /**
   * Read once in onCreate; when false the call button is set to GONE, so it takes no space in the
   * layout.
   */
  public  static boolean showServiceButton = true;
  /**
   * 是否显示模型信息
   */
  public static boolean showModelInfo = false;

  private CustomerServiceBinding binding;
  private CustomerServiceViewModel viewModel;
  private HotQuestionAdapter adapter;

  /**
   * On global builds the feedback screen opens instead of this one, so callers can use this single
   * entry point on every build.
   */
  public static void openCustomerService(Context context) {
    if(AppUtils.isGlobal()){
      FeedbackActivity.openFeedback(context);
    }else{
      Intent intent = new Intent(context, CustomerServiceActivity.class);
      context.startActivity(intent);
    }
  }

  /**
   * Obtained through ViewModelProvider, so one instance survives configuration changes; the
   * constructor's load runs once per screen lifetime, and a rebuilt screen receives the last
   * posted list when it observes again.
   */
  public static class CustomerServiceViewModel extends ViewModel {
    /**
     * Holds the "hot" JSONArray. It is updated with postValue, which may be called from any thread
     * and delivers on the main thread.
     */
    public MutableLiveData hotQuestions = new MutableLiveData();

    /**
     * Receives whatever error object the asset loader reports; the activity shows it as a toast.
     */
    public MutableLiveData errorState = new MutableLiveData();

    public CustomerServiceViewModel() {
      loadHotQuestions();
    }

    // Loads the hot question list for the current language
    public void loadHotQuestions() {
      // The asset key is "kf/" plus the language, "kf/cn" on a Chinese device and "kf/en"
      // otherwise.
      AssetLoader.loadJson("kf/" + (AppUtils.isChinese() ? "cn" : "en"), new ResultCallback2<Object>() {
        @Override
        public void onSuccess(Object result) {
          parseHotQuestions((JSONObject) result);
        }

        @Override
        public void onError(Object errorMessage) {
          errorState.postValue(errorMessage);
        }
      });
    }

    /**
     * A null object or one without a "hot" array posts nothing, so the list keeps the empty array
     * it was created with.
     */
    private void parseHotQuestions(JSONObject json) {
      if (json != null) {
        JSONArray questions = json.optJSONArray("hot");
        if (questions != null) {
          hotQuestions.postValue(questions);
        }
      }
    }
  }

  /**
   * Maps a question position to its asset text file: index "2" loads "kf/2.txt". The text comes
   * back through the callback, not as a return value.
   */
  public static void loadDocument(String index, ResultCallback2<Object> callback) {
    String path = "kf/" + index + ".txt";
    AssetLoader.loadText(path, callback);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = CustomerServiceBinding.inflate(getLayoutInflater());

    setContentView(binding.getRoot());

    viewModel = new ViewModelProvider(this).get(CustomerServiceViewModel.class);

    if(showServiceButton){
      binding.callButton.setVisibility(View.VISIBLE);
    }else{
      binding.callButton.setVisibility(View.GONE);
    }
    binding.titleView.setText(AppConfig.appName);

    // When false the view is hidden entirely rather than left empty.
    if (showModelInfo) {
      binding.modelInfoView.setText("模型名称: 文心大模型算法-2\n备案号: 网信算备110108645502801230043号");
    } else {
      binding.modelInfoView.setVisibility(View.GONE);
    }

    setupList();
    bindClicks();

    // Observing after setupList ensures the adapter exists whenever showHotQuestions runs.
    loadData();
  }

  private void bindClicks() {
    binding.chatButton.setOnClickListener(view -> onChatClick(view));
    binding.onlineButton.setOnClickListener(view -> onOnlineClick(view));
    binding.feedbackButton.setOnClickListener(view -> onFeedbackClick(view));
    binding.closeButton.setOnClickListener(view -> onCloseClick(view));
    binding.callButton.setOnClickListener(view -> onCallClick(view));
  }

  private void setupList() {
    binding.hotQuestionList.setLayoutManager(new LinearLayoutManager(this));
    // Starts empty; the observed list replaces the content later.
    adapter = new HotQuestionAdapter(new JSONArray(), (question, index) -> onItemClick(question, index));
    binding.hotQuestionList.setAdapter(adapter);
  }

  private void loadData() {
    viewModel.hotQuestions.observe(this, questions -> showHotQuestions((JSONArray) questions));
    viewModel.errorState.observe(this, message -> ToastUtil.showErrorObj(message));
  }

  private void showHotQuestions(JSONArray questions) {
    adapter.setQuestions(questions);
  }

  private void onItemClick(String question, int index) {
    // The loading dialog is timed, and ServiceCallback also dismisses it on both success and
    // error.
    LoadingDialogFragment.showTimed(this, 3000);
    // The document is chosen by the tapped row's position, not by the question text, so the order
    // of the "hot" array must match the numbered files.
    loadDocument("" + index, new ServiceCallback(this, question));
  }

  private void onChatClick(View v) {
    ChatActivity.start(this);
  }

  /**
   * Opens the same chat screen as the chat button.
   */
  private void onOnlineClick(View v) {
      ChatActivity.start(this);
  }

  private void onFeedbackClick(View v) {
    FeedbackActivity.openFeedback(this);
  }

  private void onCloseClick(View v) {
    finish();
  }

  private void onCallClick(View v) {
    LinkOpener.dialHotline(this);
  }

}
