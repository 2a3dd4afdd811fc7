/*
 * Shows a loading animation while it fetches the page count and image extension for a preview
 * path. It then forwards these, with the intent extras it received, to PreviewActivity and closes
 * itself. A static flag lets one request run at a time across instances, and a new instance
 * started meanwhile finishes immediately. On a failed request the screen simply closes.
 */
package com.velritec.ppt;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.velritec.ppt.network.ApiCallbacks;
import com.velritec.ppt.api.ApiClient;
import com.velritec.ppt.user.AuthGuard;

import org.json.JSONException;
import org.json.JSONObject;

public class PreViewWaitingActivity extends AppCompatActivity {
    private int pageTotal;
    /**
     * Image extension used when the reply's ext value is empty.
     */
    private String fileExt = "jpg";
    // Set while a request is in flight so a second instance closes right away
    private static boolean sNavigating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_view_waiting);

        LottieAnimationView animationView = findViewById(R.id.animation_view);
        animationView.t();

        if (sNavigating) { finish(); return; }

        new AuthGuard().requireLogin(this);

        Intent intent = getIntent();
        String fileurl = intent.getStringExtra("fileurl");
        String title = intent.getStringExtra("title");
        String id = intent.getStringExtra("id");
        // downloadUrl and fileurl both come from the fileurl extra, so PreviewActivity receives
        // the same value under two keys.
        String downloadUrl = intent.getStringExtra("fileurl");
        String type = intent.getStringExtra("type");
        String previewPath = intent.getStringExtra("preview_path").replace("http://", "https://");

        if (type.isEmpty()) type = "2";

        int isIcon = intent.getIntExtra("isIcon", 0);

        sNavigating = true;
        // An empty type has just been defaulted to "2". finalType holds the result because the
        // anonymous callback may only capture an effectively final variable, and type is
        // reassigned above.
        String finalType = type;
        ApiClient.getInstance().fetchPreviewInfo(previewPath, new ApiCallbacks.JsonCallback() {
            @Override
            public void onFailure(Object entry) {
                Log.d(ContentValues.TAG, "onFailure: 请求失败！");
                sNavigating = false;
                runOnUiThread(() -> finish());
            }

            @Override
            public void onSuccess(JSONObject body) {
                sNavigating = false;
                try {
                    pageTotal = body.getInt("total");

                    // ext replaces the jpg default only when it is non-empty. total is read with
                    // getInt, so a missing key throws and lands in the catch.
                    if (!body.getString("ext").isEmpty()) {
                        fileExt = body.getString("ext");
                    }

                    runOnUiThread(() -> {
                        openPreview(title, downloadUrl, fileurl, previewPath, id, isIcon, finalType);
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openPreview(String title, String downloadUrl, String fileurl, String previewPath, String id, int isIcon, String type) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("total", pageTotal);
        intent.putExtra("title", title);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("fileurl", fileurl);
        intent.putExtra("preview_path", previewPath);
        intent.putExtra("ext", fileExt);
        intent.putExtra("id", id);
        intent.putExtra("isIcon", isIcon);
        intent.putExtra("type", type);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
