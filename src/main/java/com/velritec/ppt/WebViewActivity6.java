/*
 * Hosts a web-based document editor in a WebView and connects the page to native saving, image
 * picking and exit. The page posts JSON messages through JavascriptBridge into handleWebMessage,
 * which marks the document as loaded, saves it through DocumentSaver, or starts the quit flow.
 * Native code answers the page by running JavaScript through callJs. Image picks run from
 * onShowFileChooser through a chooser with request code 101, then back through onActivityResult
 * into handleMultiFileResult, which answers the stored callback. The docLoaded flag, set by the
 * page, decides whether Back asks the page to close or goes straight to MainActivity.
 */
package com.velritec.ppt;

import static android.content.ContentValues.TAG;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velritec.ppt.j2.DocumentSaver;
import com.velritec.ppt.utils.ResourceInterceptor;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity6 extends AppCompatActivity {
    private WebView webView;
    private DocumentSaver documentSaver;
    /**
     * Pending WebView file-chooser callback, held between onShowFileChooser and the activity
     * result; it is cleared after being answered so it is never answered twice.
     */
    private ValueCallback<Uri[]> multiFileCallback;
    /**
     * Checked in onActivityResult as the single-file alternative to multiFileCallback.
     */
    private ValueCallback<Uri> singleFileCallback;
    /**
     * Absolute path of the internal "myfiles" folder, ending with a slash, passed to every save.
     */
    private String saveDir;
    /**
     * Comes from the launching intent and may be null; saveDocument then resolves it once and
     * keeps it for later saves.
     */
    private String fileName;
    /**
     * Defaults to true when the launching intent carries no "isnewfile" extra.
     */
    private boolean isNewFile;
    /**
     * Becomes true only when the page posts a "docloaded" action; onBackPressed reads it.
     */
    private boolean docLoaded = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        documentSaver = new DocumentSaver();

        saveDir = this.getApplicationContext().getFilesDir().getAbsolutePath()+"/myfiles/";
        Log.d(TAG, "savedir: "+saveDir);

        webView = findViewById(R.id.webView);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        fileName = intent.getStringExtra("filename");
        // The default of true means a caller that omits the extra gets new-file saving.
        isNewFile = intent.getBooleanExtra("isnewfile", true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets the page load file: URLs; DOM storage above is also enabled for the editor's own
        // state.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportMultipleWindows(false);

        // The page reaches the bridge as window.ReactNativeWebView.postMessage(...). Calls arrive
        // on a WebView background thread, not the UI thread, so anything that touches views from
        // there goes through runOnUiThread.
        webView.addJavascriptInterface(new JavascriptBridge(this),
                "ReactNativeWebView");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true below commits this activity to call the callback exactly once,
                // which handleMultiFileResult does even when the pick is cancelled, passing null.
                multiFileCallback = filePathCallback;

                // Always opens an image picker; the accept types in fileChooserParams are not
                // consulted.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "图片选择"), 101);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // ResourceInterceptor may serve the request locally; a null response falls back to
                // normal WebView loading.
                WebResourceResponse response = ResourceInterceptor.intercept(view.getContext(), url);
                return response != null ? response : super.shouldInterceptRequest(view, request);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The same interception for the older String-based overload.
                WebResourceResponse response = ResourceInterceptor.intercept(view.getContext(), url);
                return response != null ? response : super.shouldInterceptRequest(view, url);
            }
        });

        WebView.setWebContentsDebuggingEnabled(false);
        // Request code 1; this class has no permission-result handler, so the outcome is not acted
        // on here.
        ActivityCompat.requestPermissions(WebViewActivity6.this, new String[]{permission.READ_EXTERNAL_STORAGE,
                permission.WRITE_EXTERNAL_STORAGE}, 1);

        // Reset before each load so that Back cannot reach the page's close hook until the new
        // page reports "docloaded".
        docLoaded = false;
        webView.loadUrl(url);
    }

    // 接收编辑页面通过 ReactNativeWebView 发来的消息
    protected static class JavascriptBridge {
        /**
         * Strong reference back to the activity, used only to forward page messages.
         */
        WebViewActivity6 activity;

        JavascriptBridge(WebViewActivity6 activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void postMessage(String s) {
            // Runs on the WebView's bridge thread; handleWebMessage posts any UI work to the main
            // thread itself.
            activity.handleWebMessage(s);
        }
    }

    private void callJs(String jsCode) {
        // Posted to the UI thread because WebView.loadUrl must run there and callers may be on the
        // bridge thread.
        runOnUiThread(()->loadJs(jsCode));
    }

    private void loadJs(String jsCode) {
        // Looks the view up again; it resolves to the same WebView stored in onCreate.
        webView = findViewById(R.id.webView);
        try {
            // Percent-encodes the script before it goes into a javascript: URL, which the WebView
            // decodes again; "docDataSaved()" becomes "docDataSaved%28%29".
            jsCode = URLEncoder.encode(jsCode, "UTF-8");
            webView.loadUrl("javascript:"+jsCode);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this wrap is only there to satisfy the checked
            // exception.
            throw new RuntimeException(e);
        }
    }

    private void onQuitClicked(AlertDialog dialog, String saveUrl, View view) {
        dialog.dismiss();
        if (saveUrl != null) {
            // A null saveUrl closes the editor without saving.
            saveDocument(saveUrl);
        }
        finish();
    }

    private void onCancelClicked(AlertDialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    private void notifyDocSaved() {
        // Tells the page that the native save finished so it can update its own saved state.
        callJs("docDataSaved()");
    }

    private void handleMultiFileResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (requestCode == 101) {
            // Nothing to answer when no chooser is pending.
            if (multiFileCallback == null) return;

            Uri[] results = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Picks of several items arrive as ClipData, one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                        Log.e(TAG, "onActivityResultAboveL: " + results[i].getPath());
                    }
                }
                // When the intent also has a data URI, that single URI replaces the ClipData list.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                Log.e(TAG, "onActivityResultAboveL: " + (results == null ? 0 : results.length));
            }
            // A cancelled or empty pick delivers null, which the WebView treats as no selection.
            multiFileCallback.onReceiveValue(results);
            multiFileCallback = null;
        }
    }

    private void handleWebMessage(String msg) {
        JSONObject msgobj = null;

        String action = null;
        String saveUrl = null;
        try {
            // Expected shape is {"action": ..., "url": ...}. When "url" is absent, getString
            // throws after action is already set, so {"action":"docloaded"} keeps action and
            // leaves saveUrl null.
            msgobj = new JSONObject(msg);
            action = msgobj.getString("action");
            saveUrl = msgobj.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Malformed JSON or a missing "action" key leaves action null, and the message is dropped.
        if (msgobj == null || action == null) {
            return;
        }
        if (action.equals("init")) {
            return;
        }
        // After setting the flag it falls through; "docloaded" matches neither branch below.
        if (action.equals("docloaded")) {
            docLoaded = true;
        }
        if (action.equals("quit")) {
            quit(saveUrl);
        } else if (action.equals("save")) {
            saveDocument(saveUrl);
        }


    }

    private void quit(String url) {
        // Without a save URL it returns straight to MainActivity with no dialog.
        if (url == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // The dialog is built on the UI thread because quit is reached from the bridge thread.
            runOnUiThread(() -> showQuitDialog(url));
        }
    }

    private void saveDocument(String saveurl) {
        // The name is resolved from the save URL only when the intent gave none.
        if (fileName == null) {
            // 无法识别文件名，重新生成
            fileName = DocumentSaver.resolveFileName(saveurl, this);
        }

        documentSaver.save(saveurl, saveDir, fileName, isNewFile,
                this, new DocumentSaver.SaveCallback() {
                    @Override
                    public void onFailure() {
                        // showToast posts to the UI thread, so this callback may run on any
                        // thread.
                        showToast("保存失败");
                        Log.d(TAG, "onDownloadSuccess: 文件保存失败");
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(String savePath) {
                        // 保存文件
                        // 内部编辑的文件保存在内部存储
                        String internalStorePath = getFilesDir().getAbsolutePath() + "/myfiles/" + savePath;
                        File internalStoreFile = new File(internalStorePath);
                        DocumentSaver saver = new DocumentSaver();
                        saver.saveFile(internalStoreFile, WebViewActivity6.this, savePath, true);

                        // Only after a successful save is the page told, so a failed save leaves
                        // the page's state unchanged.
                        notifyDocSaved();
                        showToast("保存成功");
                        Log.d(TAG, "onDownloadSuccess: 文件保存成功");
                    }
                });
    }

    private void showQuitDialog(String saveUrl) {

        // Both buttons of the inflated layout finish the activity; only Quit saves first.
        View quitView = LayoutInflater.from(this).inflate(R.layout.back_edit_dialog6, null, false);

        AlertDialog alert = new AlertDialog.Builder(this)
                .setView(quitView).create();

        quitView.findViewById(R.id.quit).setOnClickListener(v-> onQuitClicked(alert, saveUrl, v));
        quitView.findViewById(R.id.cancel).setOnClickListener(v-> onCancelClicked(alert, v));

        alert.show();


        // The rounded background is set on the dialog window after show().
        alert.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.dialog_background));
    }

    private void showToast(String msg) {
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 101 is the one used by onShowFileChooser.
        if (requestCode == 101) {
            if (singleFileCallback == null && multiFileCallback == null) {
                return;
            }

            // Computed up front for the single-file branch; null on cancel or when there is no
            // data.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // 区分多文件选择和单文件选择
            if (multiFileCallback != null) {
                handleMultiFileResult(requestCode, resultCode, data);
            } else if(singleFileCallback != null){
                singleFileCallback.onReceiveValue(result);
                singleFileCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Once the page has loaded, Back only asks it to close, and the page decides whether to
        // post "quit"; the activity stays open until then.
        if (docLoaded) {
            callJs("closeEditor()");
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the WebView together with the activity so page timers and media
        // follow the activity's lifecycle.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
