/*
 * Keeps editor session data in PrefStore under fixed keys. saveSession appends a JSON record of
 * URL, document type and creation time in seconds to a capped history list. storeSession writes
 * the current session's URL, file name, save path and size as separate keys, which getSessionUrl
 * and getSessionFiles read back and clearSession clears by the URL key. It also turns
 * picker-intent results into URI lists and turns those into compressed URIs for the readable ones.
 */
package app.galderio;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.AppUtils;
import app.core.PrefStore;

import app.files2.FileUtils;
import app.files2.IntTriplet;
import app.files2.UriHelper;

import app.prefs.PrefOptions;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SessionStore
{
    public static void saveSession(String url, int type) {
        JSONObject session = new JSONObject();
        try {
            // ctime is whole seconds, so 1700000000123 ms is stored as 1700000000.
            session.put("editorurl", url);
            session.put("doctype", type);
            session.put("ctime", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            AppUtils.logError(e);
            return;
        }
        
        // Keep at most the latest 100 sessions
        JSONArray arr = getLatestSessions();
        // Removing the oldest entry before the put keeps the list at 100: with 100 stored, one is
        // dropped and the new one makes 100 again.
        if (arr.length() >= 100)
            arr.remove(0);
        arr.put(session);
        
        String sessionstr = arr.toString();
        
        AppUtils.logDebug(sessionstr);
        // The whole history is rewritten each time, so a history that failed to parse is replaced
        // by this one-entry array.
        PrefStore.putString("GaldeRioView_LATEST_SESSIONS", sessionstr);
    }
    
    public static void clearSession() {
        AppUtils.logDebug("clearSession");
        
        PrefStore.remove("GaldeRioView_SESSION");
    }
    
    public static List<Uri> getIntentUris(Intent data) {
        // With no ClipData the single data URI is wrapped in a one-element list; it holds null if
        // the intent carries no data.
        if (data.getClipData() == null)
            return Collections.singletonList(data.getData());
        
        ClipData multi = data.getClipData();
        List<Uri> result = new ArrayList<>(multi.getItemCount());
        // Item order from the ClipData is kept in the result.
        for (int index = 0; index < multi.getItemCount(); index++) {
            ClipData.Item item = multi.getItemAt(index);
            result.add(item.getUri());
        }
        return result;
    }
    
    public static String getSessionUrl() {
        return PrefStore.getString("GaldeRioView_SESSION");
    }
    
    public static String[] getSessionFiles() {
        String url = PrefStore.getString("GaldeRioView_SESSION");
        // Both the URL and the file name must be non-empty, or the caller gets null instead of a
        // partial array.
        if (StringUtils.isEmptyString(url)) return null;
        
        String fileName = PrefStore.getString("GaldeRioView_FILENAME_SESSION");
        if (StringUtils.isEmptyString(fileName)) return null;
        
        String filePath = PrefStore.getString("GaldeRioView_SAVEPATH_SESSION");
        String fileSize = PrefStore.getString("GaldeRioView_FILESIZE_SESSION");
        
        // Order is fixed: url, name, path, size; the size comes back as the decimal string
        // storeSessionInfo wrote.
        return new String[]{url, fileName, filePath, fileSize};
    }
    
    private static JSONArray getLatestSessions() {
        String sessionstring = PrefStore.getString("GaldeRioView_LATEST_SESSIONS");
        if (StringUtils.isEmptyString(sessionstring))
            return new JSONArray();
        
        JSONArray sessions = new JSONArray();
        try {
            // On a parse failure the empty array above is kept, so callers never get null.
            sessions = new JSONArray(sessionstring);
        } catch (JSONException e) {
            AppUtils.logError(e);
        }
        
        return sessions;
    }
    
    public static Uri[] buildUris(List<Uri> rawUris, IntTriplet params, Context ctx) {
        List<Uri> uris = new ArrayList<>();
        for (int index = 0; index < rawUris.size(); index++) {
            Uri uri = rawUris.get(index);
            // Unreadable URIs are skipped, so the result can be shorter than rawUris but keeps
            // their relative order.
            if (!UriHelper.isReadable(uri, ctx))
                continue;
            
            String filePath = FileUtils.getFileInfoFromUri(uri).fileName;
            // The file name read from the URI is passed as the path argument, together with the
            // caller's compression parameters.
            uris.add(UriHelper.compressImage(uri, filePath, params));
        }
        
        return uris.toArray(new Uri[0]);
    }
    
    private static void storeSessionInfo(String url, String fileName, String filePath, int fileSize) {
        // Only the URL key is written with SESSION_MODE; the other three are plain strings.
        PrefStore.putWithOption("GaldeRioView_SESSION", url, PrefOptions.SESSION_MODE);
        PrefStore.putString("GaldeRioView_FILENAME_SESSION", fileName);
        PrefStore.putString("GaldeRioView_SAVEPATH_SESSION", filePath);
        // The int size is stored as text, e.g. 2048 becomes "2048".
        PrefStore.putString("GaldeRioView_FILESIZE_SESSION", "" + fileSize);
    }

    public static void storeSession(String url, String fileName, String filePath, int fileSize) {
        AppUtils.logDebug("storeSession");
        // All four writes run in one lambda through runOnMain, so they happen together and in the
        // order shown.
        AppUtils.runOnMain(() -> storeSessionInfo(url, fileName, filePath, fileSize));
    }
}
