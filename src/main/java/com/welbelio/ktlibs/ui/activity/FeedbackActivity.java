/*
 * Collects feedback text, a contact value and attached images, and sends them through ChatService,
 * closing the screen after either outcome. Add taps on ImageAdapter lead to pickImages, and the
 * chosen files are appended to the adapter, whose URIs go into the submission. The screen also
 * offers copy buttons for fixed support contacts, an email option that pre-fills a message, and a
 * layout listener that scrolls the submit button into view while the soft keyboard is open.
 * Non-global builds limit the contact field to 11 characters and ask for a phone number; global
 * builds ask for a general contact.
 */
package com.welbelio.ktlibs.ui.activity;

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

import app.account.AccountManager;
import app.core.AppUtils;

import app.account.ChatService;
import app.core.AppConfig;

import app.base.BaseActivity;

import i4.ImageAdapter;

import app.dialog.LoadingDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import com.priratra.globallibs.file.FileInfo;

import app.callback.ResultCallback2;

import m3.LocaleWrapper;

import helper.PermissionHelper;

import app.dialog.ToastUtil;

import a4.IdRes;

import strings.StringIds;

public class FeedbackActivity extends BaseActivity implements ImageAdapter.OnAddListener {

  /**
   * Shows picked images in a horizontal row and reports add taps to this activity's onAddClick.
   */
  ImageAdapter adapter;
  RecyclerView recyclerView;

  public static void openFeedback(Context context) {
    Intent intent = new Intent(context, FeedbackActivity.class);
    context.startActivity(intent);
  }


    /**
     * Runs on every global layout pass of the window, so the scroll follows the keyboard as it
     * opens and closes.
     */
    private void setupKeyboardScroll(final View scrollView, final View bottomView) {
      scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // Check if the keyboard is open or closed based on the height of the visible frame
          Rect visibleFrameBounds = new Rect();
          scrollView.getWindowVisibleDisplayFrame(visibleFrameBounds);
          // Height hidden below the visible frame, taken to be the keyboard. With a root height of
          // 2000 and a visible bottom of 1200, this is 800.
          int keypadHeight =
              scrollView.getRootView().getHeight() - visibleFrameBounds.bottom;

          // The keyboard counts as open when it covers more than a quarter of the root height: 800
          // against 500 counts as open, while a gap of 50 does not.
          if (keypadHeight > scrollView.getRootView().getHeight() / 4) {
            // Keyboard is open, scroll to the bottom of the layout
            int[] location = new int[2];
            bottomView.getLocationInWindow(location);
            // Scrolls by how far the bottom view's lower edge sits below the visible area. A view
            // at window y 1300 with height 100 and a visible bottom of 1200 scrolls by 200.
            int scrollY = location[1] + bottomView.getHeight() - visibleFrameBounds.bottom;
            scrollView.scrollTo(0, scrollY);
          } else {
            // Keyboard is closed, scroll back up to remove the extra space
            scrollView.scrollTo(0, 0);
          }
        }
      });
    }

    private void copyToClipboard(String text) {
      ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      // The clip label is empty; only the text is used.
      ClipData clip = ClipData.newPlainText("", text);
      clipboard.setPrimaryClip(clip);
      showMessage(StringIds.copiedToClipboard);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The permission helper sees the result before the base class handles it.
    PermissionHelper.INSTANCE.dispatch(this, requestCode, permissions, grantResults);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(a4.LayoutRes.activityFeedback);

    findViewById(a4.IdRes.backButton).setOnClickListener(view -> onBackClick(view));

    findViewById(IdRes.submitButton).setOnClickListener(view -> onSubmitClick(view));

    adapter = new ImageAdapter(this, this);
    recyclerView = findViewById(IdRes.imageList);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    // The submit button is the view kept above the keyboard.
    setupKeyboardScroll(findViewById(IdRes.scrollContainer), findViewById(IdRes.submitButton));


    // These optional rows and their tips are always hidden on this screen.
    findViewById(a4.IdRes.optionalSection).setVisibility(View.GONE);
    findViewById(a4.IdRes.optionalTip).setVisibility(View.GONE);

    EditText contactEditText = findViewById(IdRes.contactInput);
    if(AppUtils.isGlobal()){
      contactEditText.setHint(StringIds.contactHint);
    }else {
      // Non-global builds cap input at 11 characters, and submitFeedback later requires at least
      // 6, so accepted contacts there have 6 to 11 characters.
      contactEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11) {
      }});
      contactEditText.setHint(StringIds.phoneHint);
    }
    findViewById(IdRes.optionalRow).setVisibility(View.GONE);
    findViewById(IdRes.optionalRowTip).setVisibility(View.GONE);

    findViewById(a4.IdRes.copyWechatButton).setOnClickListener(view -> onCopyWechatClick(view));
    findViewById(a4.IdRes.copyQqButton).setOnClickListener(view -> onCopyQqClick(view));
    findViewById(a4.IdRes.copyPhoneButton).setOnClickListener(view -> onCopyPhoneClick(view));
    findViewById(a4.IdRes.copyQqGroupButton).setOnClickListener(view -> onCopyQqGroupClick(view));
    findViewById(a4.IdRes.sendEmailButton).setOnClickListener(view -> onSendEmailClick(view));
    TextView titleTextView = findViewById(IdRes.feedbackTitle);
    titleTextView.setText(AppConfig.appName);
  }

  private void onBackClick(View v) {
    finish();
  }

  private void onSubmitClick(View v) {
    submitFeedback();
  }

  /**
   * Each copy button copies a fixed string and then shows a copied message.
   */
  private void onCopyWechatClick(View v) {
    copyToClipboard("support_wx_01");
  }

  private void onCopyQqClick(View v) {
      copyToClipboard("10000001");
  }

  private void onCopyQqGroupClick(View v) {
    String groupNumber = "10000001";
    copyToClipboard(groupNumber);
  }

  private void onCopyPhoneClick(View v) {
    String phoneNumber = "13000000000";
    copyToClipboard(phoneNumber);
  }


  /**
   * Any runtime exception while reading the fields or starting the mail chooser is logged and
   * shown as a send-failure toast instead of crashing.
   */
  private void onSendEmailClick(View v) {
    try {
      EditText feedbackTextView = findViewById(IdRes.feedbackInput);

      String userId = AccountManager.getInstance().getUserId();
      String appName = AppUtils.getAppName();
      // The subject carries the app name and user id, for example "Feedback - Demo - UID(42)"; a
      // null id appears as "null".
      sendEmail(this, "Feedback - " + appName + " - UID(" + userId + ")", feedbackTextView.getText().toString(), "feedback@support.example");
    } catch (RuntimeException e) {
      AppUtils.logErrorMessage(e.getMessage());
      ToastUtil.showResString(StringIds.sendEmailFailed);
    }
  }

  /**
   * Subject and body go both into the encoded mailto URI and into the extras, so either source
   * fills the message. Uri.encode escapes spaces and symbols, so a body such as "a&b" cannot split
   * the query. The chooser lets the user pick a mail app.
   */
  public void sendEmail(Context context, String subject, String content, String recipient) {
    String uriText = "mailto:" + recipient + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(content);
    Uri uri = Uri.parse(uriText);
    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, content);
    context.startActivity(Intent.createChooser(intent, "选择邮箱"));
  }

  void pickImages() {
    // Passes onImagesSelected to the inherited subscribe as the receiver of the chosen files.
    subscribe(this::onImagesSelected);
  }

  /**
   * A null or empty selection is ignored. Each item is cast to FileInfo.
   */
  private void onImagesSelected(List files) {
    if(Objects.isNull(files)){
      return;
    }

    if (files.isEmpty()) {
      return;
    }

    for (int i = 0; i < files.size(); i++) {
      // Files are appended in the order they were selected.
      adapter.addFile((FileInfo) files.get(i));
    }
  }

  @Override
  public void onAddClick(int position) {
    // The tapped position is ignored; every add tap opens the picker.
    pickImages();
  }

  void submitFeedback() {
    EditText feedbackTextView = findViewById(IdRes.feedbackInput);
    EditText contactTextView = findViewById(IdRes.contactInput);

    String content = feedbackTextView.getText().toString();
    String contact = contactTextView.getText().toString();


    // Checked before validation, so text that ChatService recognizes as a command is handled there
    // even with an empty contact, and nothing is submitted.
    if(ChatService.getInstance().handleCommand(content)){
      return;
    }

    // Checks run in order, so a short contact is reported only once both fields are filled.
    if (content.isEmpty() || contact.isEmpty()) {
      showMessage(StringIds.feedbackIncomplete);
      return;
    }

    // A contact of 5 characters is rejected; 6 is accepted.
    if (contact.length() < 6) {
      showMessage(StringIds.contactTooShort);
      return;
    }

    Uri[] files = adapter.getFileUris();
    // A null URI array from the adapter stops the submission with an attachment error.
    if(files == null) {
      ToastUtil.showResString(StringIds.attachmentError);
      return;
    }

    HashMap<String, Object> map = new HashMap<>();
    map.put("content", content);
    // The contact is passed to sendMessage separately, not in the map.
    map.put("files", files);
    // The loading dialog is not dismissed here; the screen closes in both callbacks.
    LoadingDialogFragment.showOnce(this);
    // Both outcomes close the screen; a failure shows its error first.
    ChatService.getInstance().sendMessage(map, contact, new ResultCallback2() {
        // The Boolean result is not checked; any success shows the message and closes.
        public void onSubmitted(Boolean result) {
          showMessage(StringIds.submitSuccess);
          finish();
        }

        @Override
        public void onError(Object errorMessage) {
          ToastUtil.showErrorObj(errorMessage);
          finish();
        }

        @Override
        public void onSuccess(Object result) {
             onSubmitted((Boolean)result);
        }
    });
  }
}
