/*
 * Shows a loading animation while it asks the server for an edit URL for the file passed in the
 * intent. It then opens WebViewActivity6 with that URL and the file name, and closes itself. A
 * static flag lets only one request run across instances; any instance started while the flag is
 * set finishes immediately. A failed request or a reply without data.url shows an error toast and
 * closes the screen.
 */
package com.velritec.ppt;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.velritec.ppt.network.ApiCallbacks;
import com.velritec.ppt.api.ApiClient;
import com.velritec.ppt.user.AuthGuard;

import org.json.JSONException;
import org.json.JSONObject;

public class EditWaitingActivity extends AppCompatActivity {
    private String downloadUrl;
    // Set while a request is in flight so a second instance closes right away
    private static boolean sNavigating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting);

        LottieAnimationView animationView = findViewById(R.id.animation_view);
        animationView.t();

        if (sNavigating) { finish(); return; }

        new AuthGuard().requireLogin(this);
        Intent intent = getIntent();

        String fileurl = intent.getStringExtra("fileurl");
        String filename = intent.getStringExtra("filename");

        // Set before the request and cleared first in both callbacks, so a later instance can
        // proceed once this reply arrives.
        sNavigating = true;
        ApiClient.getInstance().fetchEditUrl(fileurl, new ApiCallbacks.JsonCallback() {
            @Override
            public void onFailure(Object entry) {
                Log.d(ContentValues.TAG, "onFailure: 请求失败！");
                sNavigating = false;
                showFailure();
            }

            @Override
            public void onSuccess(JSONObject body) {
                sNavigating = false;
                try {
                    JSONObject data = body.getJSONObject("data");
                    downloadUrl = data.getString("url");
                    // Posted with runOnUiThread, because starting the next activity and finishing
                    // this one belong on the main thread.
                    runOnUiThread(() -> openWebView(filename));
                    Log.d(ContentValues.TAG, "url: " + downloadUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailure();
                }
            }
        });
    }

    private void showFailure() {
        runOnUiThread(() -> {
            Toast.makeText(this, R.string.request_error, Toast.LENGTH_SHORT).show();
            finish();
        });
    }

    private void openWebView(String filename) {

        Intent intent = new Intent(this, WebViewActivity6.class);
        intent.putExtra("url", downloadUrl);
        intent.putExtra("filename", filename);
        // When LauncherActivity's navigating flag is set, that flag and its pending file URL and
        // name are reset before the viewer starts.
        if (LauncherActivity.navigating) {
            LauncherActivity.navigating = false;
            LauncherActivity.pendingFileUrl = null;
            LauncherActivity.pendingFileName = null;
        }
        startActivity(intent);
        // No transition animation is played, and finish removes the waiting screen so that back
        // does not return to it.
        overridePendingTransition(0, 0);
        finish();
    }
}
