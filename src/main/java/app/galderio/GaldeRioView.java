package app.galderio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewClientCompat;

import app.analytics.Analytics;
import app.analytics.TimingTracker;

import app.account.ChatService;
import app.account.TaskRunner;
import app.account.ThemeManager;

import app.callback.Callback;
import app.callback.Callback2;
import app.callback.CallbackHelper;

import app.core.AppConfig;
import app.core.AppUtils;

import app.dialog.AgreementDialog;
import app.dialog.ConfirmDialogFragment;
import app.dialog.CustomerServiceDialog;
import app.dialog.ProgressDialogFragment;
import app.dialog.ToastUtil;

import app.files2.FileTypes;
import app.files2.FileUtils;
import app.files2.IntTriplet;

import app.res.StringRes;

import app.util.StringUtils;

import com.priratra.globallibs.ui.UiHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GaldeRioView extends WebView implements ScreenWatcher.Listener
{
    private int docType, fileSize;
    private String fileName, filePath, currentUrl;
    private ScreenWatcher presenter;
    private AppCompatActivity activity;
    private EditorListener listener;
    private ValueCallback fileCallback;
    private final ProgressDialogFragment state;
    ConfirmDialogFragment dialog;
    public boolean nativeSave = false;
    private boolean docLoaded = false, docChanged = false, vip = false, enabled = true;
    Callback2 pendingCallback = null;
    final String scriptPrefix;
    final String scriptSuffix;
    
    public GaldeRioView(Context context) {
        super(context);
        scriptPrefix = "(function(){";
        scriptSuffix = "})()";
        
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        
        state = new ProgressDialogFragment();
        state.label = UiHelper.getStringRes(StringRes.loading);
        setupWebView();
    }
    
    private void closeEditor() {
        AppUtils.logDebug("closeEditor");
        if (listener != null)
            listener.onClose();
    }
    
    private void resolvePending(String result) {
        if (pendingCallback != null) {
            pendingCallback.onResult(result);
            pendingCallback = null;
        }
    }
    
    protected class EditorBridge
    {
        GaldeRioView editor;
        public EditorBridge(GaldeRioView ed) {
            editor = ed;
        }
        @JavascriptInterface
        public void downloadURL(String url) {
            String filePath = FileUtils.getFileInfoFromPath(url).getFullName();
            if (filePath != null)
                filePath = new File(filePath).getName();
            filePath = FileUtils.getDownloadPath(FileUtils.getFileInfoFromPath(filePath), fileName);
            
            downloadFile(url, filePath, false, StringRes.downloading);
        }
        @JavascriptInterface
        public void showLoading() {
            editor.confirmSave();
        }
        
        private void showDialog(String uri) {
            AgreementDialog.getInstance().showDialog(activity, uri, 0);
        }
        @JavascriptInterface
        public void openURL(String url, String marker) {
            AppUtils.runOnUiThread(activity, () -> showDialog(marker));
        }
        @JavascriptInterface
        public void setClipboardData(String data) {
            Analytics.logEvent("设置剪贴板");
            app.util.AppUtils.copyToClipboard(AppConfig.context, data);
        }
        @JavascriptInterface
        public String getClipboardData() {
            Analytics.logEvent("获取剪贴板");
            return app.util.AppUtils.readClipboardJson();
        }
        @JavascriptInterface
        public void reloadEditor() {
            editor.statckRootQuit(2);
        }
        @JavascriptInterface
        public void docChanged() {
            docChanged = true;
        }
        @JavascriptInterface
        public boolean isDocChanged() {
            return docChanged;
        }
        @JavascriptInterface
        public boolean isVIP() {
            return vip;
        }
        @JavascriptInterface
        public void tipVIP() {
            ToastUtil.showLoginError();
        }
        @JavascriptInterface
        public boolean isGlobal() {
            return AppUtils.isGlobal();
        }
        @JavascriptInterface
        public void postMessage(String msg) {
            handlePostMessage(msg);
        }
        
        @JavascriptInterface
        public boolean hasLocalFont(String name)
        {
            return WebFontLoader.hasFontAsset(name);
        }
    }
    
    protected class EditorWebClient extends WebViewClientCompat {
        private final WebViewAssetLoader loader;
        
        EditorWebClient(WebViewAssetLoader loader) {
            this.loader = loader;
        }
        
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) 
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail.didCrash())
            {
                TimingTracker.reportCrash(detail.toString());
            }
            return super.onRenderProcessGone(view, detail);
        }
        
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (ThemeManager.isTestServer()) {
                AppUtils.logDebug("test= " + request.getMethod() + " : " + url);
                return super.shouldInterceptRequest(view, request);
            }
            
            WebResourceResponse response = loader.shouldInterceptRequest(request.getUrl());
            if(response != null) return response;
            
            // Fonts are served from bundled assets or a local cache
            response = WebFontLoader.interceptResponse(url);
            
            if (response == null)
                AppUtils.logDebug("http= " + url);
            return response;
        }
    }

    void setupWebView()
    {
        WebSettings settings = getSettings();
        int cacheMode = ThemeManager.isTestServer()
            ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT;
        settings.setCacheMode(cacheMode);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setTextZoom(100);
        
        if (AppUtils.isDebuggable()){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        addJavascriptInterface(new GaldeRioView.EditorBridge(this), "ReactNativeWebView");
    }
    
    private void runScript(final String str) {
        if (UiHelper.isActivityGone(activity))
            return;
        
        AppUtils.logDebug("execJavascript:" + str);
        activity.runOnUiThread(() -> evaluateScript(str));
    }

    private void handleStateChange(Integer state) {
        if (state == 2){
            if (listener != null)
                listener.onRetry();
        } else if (state == 1)
            closeEditor();
    }
    
    public static void notifyStateChange(GaldeRioView editor, Integer state) {
        editor.handleStateChange(state);
    }
    
    public void release() {
        SessionStore.clearSession();
        
        if (presenter != null)
            presenter.resume();
        
        pendingCallback = null;
        presenter = null;
        fileCallback = null;
        activity = null;
        listener = null;
        currentUrl = null;
    }
    
    public void open(String url, String fileName, String localFilePath, int fileSize)
    {
        this.fileName = fileName;
        this.filePath = localFilePath;
        this.fileSize = fileSize;
        docType = FileTypes.getFileTypeOfPath(fileName);
        
        if (url.equals("last_open")){
            currentUrl = SessionStore.getSessionUrl();
            docChanged = true;
        }
        else{
            currentUrl = url;
            docChanged = false;
        }
        
        setupClients();
        loadUrl(currentUrl);
        
        docLoaded = false;
        pendingCallback = null;
        
        SessionStore.storeSession(currentUrl, fileName, localFilePath, fileSize);
        SessionStore.saveSession(currentUrl, docType);
        TimingTracker.onOpen();
    }

    public void closePopup(final Callback2 cb) {
        String script = "javascript:(function(){return editorWin[\"Velritec_closePop\"]()})()";
        evaluateJavascript(script, res -> deliverResult(cb, res));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && fileCallback != null) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                AppUtils.runOnMain(() -> onFilePicked(data));
            } else {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        } else
            fileCallback = null;
    }

    @Override
    public void onUserLeave() {
        AppUtils.logDebug("onUserLeave");
        statckRootQuit(1);
    }

    @Override
    public void onFocusChanged(boolean isFloat) {
        if (!isFloat) {
            blurEditor();
            resumeEditor();
            return;
        }
        
        if (presenter != null) {
            float safeBottom = presenter.raiseOffset;
            raiseEditor(safeBottom);
        }
    }

    public boolean handleBackPressed() {
        if (!docLoaded){
            closeEditor();
            return true;
        }
        requestCloseJs();
        return false;
    }

    public void requestSave(Callback2 cb) {
        if (docChanged || !hasLocalFile()) {
            pendingCallback = cb;
            startDownloadJs(0);
            return;
        }
        
        pendingCallback = null;
        cb.onResult(null);
    }

    boolean hasLocalFile() {
        if (filePath == null)
            return false;
        
        File file = new File(filePath);
        return file.exists();
    }

    private static void deliverResult(Callback2 cb, String result) {
        if (StringUtils.isEmptyString(result) || result.equals("\"\"") || "null".equals(result))
            result = null;
        
        cb.onResult(result);
    }

    private void requestCloseJs() {
        runScript("js_closeEditor()");
    }
    
    private void blurEditor() {
        runScript("editorWin.document.getElementById(\"area_id\").blur()");
    }
    
    private void raiseEditor(float safeBottom) {
        runScript("editorWin['Velritec_raiseEditor'](" + safeBottom + ")");
    }

    private void resumeEditor() {
        runScript("editorWin['Velritec_resumeEditor']()");
    }

    private void startDownloadJs(int height) {
        runScript("js_startDownload(" + height + ")");
    }
    
    private void evaluateScript(String str) {
        evaluateJavascript(str, null);
    }
    
    void setupClients()
    {
        setWebChromeClient(new EditorChromeClient(this));

        String clientPath = ThemeManager.getDomain(currentUrl);
        WebViewAssetLoader loader = new WebViewAssetLoader.Builder()
            .setDomain(clientPath)
            .setHttpAllowed(true)
            .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(AppConfig.context))
            .build();
        setWebViewClient(new EditorWebClient(loader));
    }
    
    protected class EditorChromeClient extends WebChromeClient {
        GaldeRioView editor;
        public EditorChromeClient(GaldeRioView ed) {
            editor = ed;
        }
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback callback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            if (fileSize > 94371840){
                ToastUtil.showErrorCodeWithContext(editor.activity, StringRes.file_too_large);
                return false;
            }
            
            fileCallback = callback;
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            activity.startActivityForResult(
                    Intent.createChooser(i, "图片选择"),
                    101
            );
            return true;
        }
    }
    
    public interface EditorListener {
        void onClose();
        void onSave(String url, boolean quit, Callback2 cb);
        void onRetry();
        void onInit();
        void onMenuItem(String action, String data);
    }

    public int getDocType() {
        return docType;
    }

    public String getStatusColor() {
        if (docType == 1) return "#40865C";
        if (docType == 2) return "#AA5252";
        return "#446995";
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
        presenter = new ScreenWatcher(activity, 180, this);
    }
    
    public void setListener(EditorListener listener) {
        this.listener = listener;
    }

    public void setVIP(boolean vip) {
        this.vip = vip;
    }

    /** True while the page reports changes not yet saved. */
    public boolean isModified() {
        return docChanged;
    }

    public void confirmSave() {
        state.showWithListener(activity, new Callback() {
            @Override
            public void onConfirm() {}
            
            @Override
            public void onError(Object result) {
                CallbackHelper.onError(this, result);
            }
            
            @Override
            public void onCancel() {
                reloadWithCode(1);
            }
        });
    }
    
    private void stopPageLoading() {
        stopLoading();
    }
    
    private void onFilePicked(Intent data) {
        List<Uri> uris = SessionStore.getIntentUris(data);
        IntTriplet config = new IntTriplet();
        config.second = 1920;
        config.first = 80;
        Uri[] pickedUris = SessionStore.buildUris(uris, config, activity);
        fileCallback.onReceiveValue(pickedUris);
        fileCallback = null;
    }
    
    private void handleMenuClick(String action, String data) {
        if (action.equals("save") ||
                action.equals("saveas")) {
            startDownloadJs(0);
            return;
        }
        
        if (action.equals("help")) {
            AppUtils.runOnUiThread(activity, () -> showHelp());
            return;
        }
        
        if (listener != null)
            listener.onMenuItem(action, data);
    }
    
    private void markDocLoaded() {
        docLoaded = true;
    }
    
    private void showHelp() {
        AgreementDialog.getInstance().showUsageGuideAt(activity, getDocType() + 1);
    }
    
    // Message format: {"action": ..., "url": ..., "type": ...}
    private void handlePostMessage(String json) {
        JSONObject obj = null;
        String action = null, name = null, url = null;
        try {
            obj = new JSONObject(json);
            action = obj.getString("action");
            url = obj.has("url")
                ? obj.getString("url")
                : null;
            name = obj.has("type")
                ? obj.getString("type")
                : null;
        } catch (JSONException e) {
            AppUtils.logError(e);
        }
        
        AppUtils.logDebug("action = " + action);
        if (obj == null || action == null) return;
        
        handleAction(url, action, name);
    }

    private void handleAction(String url, String action, String name) {
        final String urlf = url;
        HashMap<String, String> map = new HashMap();
        map.put("saveurl", url);
        map.put("filename", fileName);
        map.put("action", action);
        
        if (action.equals("init")) {
            if (listener != null) listener.onInit();
        } else if (action.equals("docloaded")) {
            AppUtils.logDebug("GaldeRioView docloaded ---------------------------------");
            TimingTracker.onDocLoaded();
            markDocLoaded();
        } else if (action.equals("menuclick")) {
            handleMenuClick(name, url);
        } else if (action.equals("err")) {
            handleError(map);
        } else if (action.equals("save")) {
            AppUtils.runOnUiThread(activity, () -> saveAndQuit(urlf));
        } else if (action.equals("quit")) {
            state.close();
            if (!StringUtils.isHttpUrl(url))
                closeEditor();
            else
                showSaveConfirm(map);
        }
    }
    
    private void saveAndQuit(String url) {
        saveFile(url, false);
    }
    
    private void handleError(HashMap map) {
        String url = (String) map.get("saveurl");
        JSONObject errdetail = null;
        try {
            errdetail = new JSONObject(url);
        } catch (JSONException e) {
            AppUtils.logError(e);
        }
        if (errdetail == null) return;
        
        int errCode = errdetail.optInt("errorCode");
        AppUtils.logDebug("errstr:", url);
        if (errCode == -82) {
            CustomerServiceDialog custom_ser_dialog = new CustomerServiceDialog();
            custom_ser_dialog.listener = new ErrorListener(this);
            custom_ser_dialog.showIfNotShowing(activity);
        } else if (errCode == -102) {
            reloadWithCode(3);
        }
    }
    
    private void statckRootQuit(int code) {
        TimingTracker.onQuitPrompt(code);
        
        AppUtils.runOnUiThread(activity, () -> stopPageLoading());
        
        if (dialog != null)
            dialog.dismiss();
        
        dialog = new ConfirmDialogFragment(2);
        dialog.subtitle = UiHelper.getStringRes(StringRes.tip);
        dialog.message = UiHelper.getStringRes(StringRes.editor_error_msg);
        dialog.confirmText = UiHelper.getStringRes(StringRes.reload);
        dialog.cancelText = UiHelper.getStringRes(StringRes.quit);
        dialog.setArgs(activity.getString(StringRes.dialog_title),
                activity.getString(StringRes.reload),
                activity.getString(StringRes.quit_editor));
        dialog.listener = new Callback() {
            private void reloadEditor() {
                reloadWithCode(2);
            }
            private void clearUnloadAndReload() {
                loadUrl("javascript:window.onbeforeunload=null;");
                postDelayed(() -> reloadEditor(), 100);
            }
            
            @Override
            public void onConfirm() {
                AppUtils.runOnUiThread(activity, () -> clearUnloadAndReload());
            }
            
            @Override
            public void onError(Object result) {
                CallbackHelper.onError(this, result);
            }
            
            @Override
            public void onCancel() {
                closeEditor();
            }
        };
        dialog.showIfNotShowing(activity);
    }
    
    private void reloadWithCode(int code) {
        reload();
        TimingTracker.onReload(code);
    }
    
    private void showSaveConfirm(HashMap map) {
        if (UiHelper.isActivityGone(activity))
            return;
        
        ConfirmDialogFragment fg = new ConfirmDialogFragment(2);
        fg.subtitle = activity.getString(StringRes.tip);
        fg.message = activity.getString(StringRes.save_changes_msg);
        fg.cancelText = activity.getString(StringRes.dont_save);
        fg.confirmText = activity.getString(StringRes.save);
        fg.setArgs(activity.getString(StringRes.dialog_title),
                activity.getString(StringRes.save_and_quit),
                activity.getString(StringRes.dont_save));
        fg.showIfNotShowing(activity);
        fg.listener = new Callback() {
            @Override
            public void onConfirm() {
                confirmSave();
                saveFile((String) map.get("saveurl"), true);
            }
            
            @Override
            public void onError(Object result) {
                CallbackHelper.onError(this, result);
            }
            
            @Override
            public void onCancel() {
                closeEditor();
            }
        };
    }
    
    private void downloadFile(String url, String path, boolean isquit, int successMessage) {
        TaskRunner.getInstance().runWithProgress(activity, url, path, successMessage,
                new Callback2() {
            @Override
            public void onError(Object err) {
                state.close();
            }
            
            @Override
            public void onResult(Object result) {
                state.close();
                finishSave(isquit, url);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) presenter.resume();
    }
    
    private void saveFile(String url, boolean isquit) {
        if(url == null) return;
        
        AppUtils.logDebug("saveFile, isquit=" + isquit);
        if (nativeSave) {
            if (listener != null)
                listener.onSave(url, isquit, new Callback2() {
                    @Override
                    public void onError(Object err) {
                        state.close();
                    }
                    
                    @Override
                    public void onResult(Object result) {
                        state.close();
                        
                        finishSave(isquit, url);
                    }
                });
        }
        else {
            ChatService.getInstance().notifyDocSaved(filePath, url);
            downloadFile(url, filePath, isquit, StringRes.saving);
        }
    }
    
    private void finishSave(boolean isquit, String url) {
        docChanged = false;
        resolvePending(url);
        
        if (isquit)
            closeEditor();
    }
    
}
