/*
 * Collects free-text feedback and a contact value and submits both to the server. Submission is
 * refused with a toast while either field is empty. A zero response code opens MainActivity and
 * thanks the user, while any other code goes to ErrorHandler. onCreate sets up the translucent
 * status bar spacer and the back and submit buttons.
 */
package com.velritec.ppt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velritec.ppt.network.ApiCallbacks;
import com.velritec.ppt.api.ApiClient;
import com.velritec.ppt.user.AuthGuard;
import com.velritec.ppt.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedbackActivity extends AppCompatActivity {

    private void onBackClick(View v) {
        finish();
    }

    private void onSubmitClick(EditText editText, EditText editContact, View v) {
        String content = editText.getText().toString();
        String contact = editContact.getText().toString();

        // Only an exactly empty string is rejected; input made only of whitespace is sent as it
        // is.
        if (content.equals("") || contact.equals("")) {
            Toast.makeText(UserFeedbackActivity.this, "联系方式和内容均不能为空", Toast.LENGTH_SHORT).show();
        } else {
            ApiClient.getInstance().submitFeedback(content, contact, new ApiCallbacks.JsonCallback() {
                @Override
                public void onFailure(Object e) {
                    // A failure shows the generic request_error text, posted to the UI thread.
                    runOnUiThread(() -> Toast.makeText(UserFeedbackActivity.this, R.string.request_error, Toast.LENGTH_SHORT).show());
                }

                @Override
                public void onSuccess(JSONObject body) {
                    try {
                        int code = body.getInt("code");
                        if (code != 0) {
                            new ErrorHandler(UserFeedbackActivity.this, code);
                        } else {
                            // This activity does not call finish after starting MainActivity.
                            startActivity(new Intent(UserFeedbackActivity.this, MainActivity.class));
                            try {
                                Toast.makeText(UserFeedbackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                // Showing a toast off the main thread needs a Looper
                                Looper.prepare();
                                Toast.makeText(UserFeedbackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                                // Looper.loop runs this thread's message loop and does not return
                                // until the looper quits, so the callback's thread stays inside
                                // this call.
                                Looper.loop();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        new AuthGuard();

        // The light-status-bar flag, which gives dark icons, is only available from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Sizes the statusBarHeight spacer to the system status bar height so that content starts
        // below the translucent bar. An identifier of 0 leaves the spacer at its layout height.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            int statusBarHeight = getResources().getDimensionPixelSize(identifier);
            findViewById(R.id.statusBarHeight)
                    .setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    statusBarHeight
                            )
                    );
        }

        EditText editText = findViewById(R.id.edit);
        EditText editContact = findViewById(R.id.contact);

        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        // The lambda captures both fields, so the click reads their text at the moment of
        // submission.
        findViewById(R.id.button_submit).setOnClickListener(v -> onSubmitClick(editText, editContact, v));
    }
}
