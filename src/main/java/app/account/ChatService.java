/*
 * Sends user messages after their attached files are uploaded, and wraps ApiClient calls for
 * favorites, feedback and document-save notices. A message goes from sendMessage through
 * UploadCache.start, then SendCallback, sendAfterUpload and buildAndSend, and ends in requestSend.
 * handleCommand reads typed text as settings commands and writes the results into AppConfig and
 * into static fields of ThemeManager and PptOutlineManager. logoutAndExit clears account state
 * before a delayed app exit. One shared instance comes from getInstance.
 */
package app.account;

import android.app.Activity;

import com.priratra.globallibs.file.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback.ResultCallback2;
import app.core.AppConfig;
import app.core.AppUtils;
import app.files2.FileUtils;
import app.util.AppExit;
import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dialog.ToastUtil;

public class ChatService {
    private static ChatService instance;

    /**
     * The uris are registered with the shared UploadCache before start. SendCallback keeps every
     * argument so that sendAfterUpload can build the message once the upload reports back.
     */
    public void sendMessage(HashMap uris, String text, ResultCallback2<Boolean> callback) {
        UploadCache cache = UploadCache.getInstance();
        cache.addUris(uris);
        cache.start(new SendCallback(this, cache, uris, text, callback));
    }

    /**
     * Static bridge called by SendCallback.onResult, which forwards the upload outcome as success.
     */
    public static void sendAfterUpload(ChatService instance, UploadCache cache, HashMap uris, String text, ResultCallback2<Boolean> callback, Boolean success) {
        instance.buildAndSend(cache, uris, text, callback, success);
    }


    /**
     * For example, content "hi" with files a and b becomes "hi\n[IMG]a[/IMG]\n[IMG]b[/IMG]". The
     * text received as contact is passed to requestSend as its second argument.
     */
    private void buildAndSend(UploadCache uploadCache, HashMap uris, String contact, ResultCallback2<Boolean> callback, Boolean success) {
        JSONObject json = uploadCache.buildJson(uris);

        // 拼接 content 与图片链接
        String content = json.optString("content");
        JSONArray files = json.optJSONArray("files");
        for (int i = 0; i < files.length(); i++) {
            String fileUrl = files.optString(i);
            content += "\n[IMG]" + fileUrl + "[/IMG]";
        }

        requestSend(content, contact, callback);
    }

    /**
     * Queries a one-element id list. The result is true when the response has a non-empty data
     * array, and false when data is missing or empty.
     */
    public void isFavorite(Integer id, ResultCallback2<Boolean> callback) {
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        ApiClient.getInstance().queryFavIds(ids, new ResultCallback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONArray data = json.optJSONArray("data");
                if (data != null && data.length() != 0) {
                    callback.onSuccess(true);
                    return;
                }
                callback.onSuccess(false);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }

    /**
     * The data array is converted with JsonUtils.toList, and the callback receives that list
     * unchecked.
     */
    public void listFavorites(int pageIndex, int pageSize, ResultCallback2 callback) {
        ApiClient.getInstance().listFav(pageIndex, pageSize, new ResultCallback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONArray data = json.optJSONArray("data");
                callback.onSuccess(JsonUtils.toList(data));
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }

    public void removeFavorite(int id, ResultCallback2<Boolean> callback) {
        ApiClient.getInstance().delFav(id, callback);
    }

    /**
     * The checks run in a fixed order: auth token, then galdeRio URL, then apitype, then apitype2.
     * The first match applies its setting, shows a toast and returns true.
     */
    public boolean handleCommand(String command) {
        String[] tokenAndUid = app.util.AppUtils.parseAuthToken(command);
        if (tokenAndUid != null) {
            // Element 1 is parsed as the integer uid and element 0 is the token. A non-numeric uid
            // makes Integer.parseInt throw NumberFormatException.
            AppConfig.saveSettings(Integer.parseInt(tokenAndUid[1]), tokenAndUid[0]);
            ToastUtil.showMessage(tokenAndUid[1] + " logged in");
            return true;
        }

        String galdeRioUrl = app.util.AppUtils.filterGaldeRioUrl(command);
        if (galdeRioUrl != null) {
            ThemeManager.galdeRioUrl = galdeRioUrl;
            ToastUtil.showMessage(galdeRioUrl + " is set");
            return true;
        }

        char c;
        String message;

        if (command.contains("change aippt apitype=")) {
            // Only the last character is kept, so "change aippt apitype=3" sets "3", and a value
            // of 12 would set "2".
            c = command.charAt(command.length() - 1);
            PptOutlineManager.apiTypeOverride = String.valueOf(c);
            message = "apitype = " + c;
            ToastUtil.showMessage(message);
            return true;
        }

        // "apitype2=" does not contain the text "apitype=", so an apitype2 command skips the
        // branch above and reaches this one.
        if (command.contains("change aippt apitype2=")) {
            c = command.charAt(command.length() - 1);
            PptOutlineManager.apiType2Override = String.valueOf(c);
            message = "apitype2 = " + c;
            ToastUtil.showMessage(message);
            return true;
        }

        // Returned when no command pattern matched.
        return false;
    }

    public void addFavorite(int id, ResultCallback2<JSONObject> callback) {
        ApiClient.getInstance().addFav(id, callback);
    }

    /**
     * Created on first call and reused after that.
     */
    public static ChatService getInstance() {
        if (instance == null) {
            instance = new ChatService();
        }
        return instance;
    }

    public String resolveText(String script, HashMap<String, String> keyExtMap){
        return ApiClient.getInstance().requestString(script, keyExtMap);
    }

    private static void exitApp(Activity activity) {
        AppExit.finishApp(activity);
    }

    /**
     * Logs out and clears the first-launch flag, then after 1500 ms exitApp finishes the app
     * through AppExit.finishApp.
     */
    public void logoutAndExit(Activity activity, Class cls) {
        AccountManager.getInstance().logout();
        AccountManager.getInstance().clearFirstLaunch();
        AppUtils.runDelayedOnActivity(activity, 1500, () -> exitApp(activity));
    }

    /**
     * The name is rebuilt as fi.fileName + "." + fi.fileExt from the FileInfo that FileUtils
     * derives from the given path.
     */
    public void notifyDocSaved(String fileName, String downloadUrl) {
        FileInfo fi = FileUtils.getFileInfoFromPath(fileName);
        fileName = fi.fileName + "." + fi.fileExt;
        ApiClient.getInstance().docSavedNotify(fileName, downloadUrl);
    }

    /**
     * The response JSON is dropped, and the callback only ever sees true or the forwarded error.
     */
    public void submitWithExtra(String content, String title, String extra, ResultCallback2<Boolean> callback) {
        ApiClient.getInstance().submitFeedback(content, title, extra, new ResultCallback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(true);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }

    /**
     * mail and title go to submitFeedbackSimple in that order, and success is reduced to true.
     */
    public void requestSend(String mail, String title, ResultCallback2<Boolean> callback) {
        ApiClient.getInstance().submitFeedbackSimple(mail, title, new ResultCallback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(true);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }
}
