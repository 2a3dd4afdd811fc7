/*
 * Intercepts WebView requests for fonts on a fixed set of hosts and serves them locally.
 * interceptResponse first checks the host, then tries a bundled asset found by URL prefix mapping,
 * then a per-URL file in the app cache that is downloaded on first use. The stream is wrapped in a
 * response with permissive cross-origin headers, and null is returned whenever nothing local is
 * found so the WebView loads the URL itself. hasFontAsset separately probes the bundled font
 * folder for the current region.
 */
package app.galderio;

import android.content.res.AssetManager;
import android.webkit.WebResourceResponse;

import app.core.AppConfig;
import app.core.AppUtils;

import app.util.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class WebFontLoader
{
    /**
     * Hosts whose requests are treated as font requests by isFontHost.
     */
    private static final String[] fontHosts = {
        "3.docs.example", "3.global.docs.example",
        "fonts.gstatic.com", "fonts.googleapis.com"
    };
    // Remote font prefix mapped to the bundled asset folder
    private static final Map<String, String> fontMap =
        MapUtils.mapOf("http://3.global.docs.example/onlyoffice_res/v2/fonts_global2",
                       "office_editor/fonts/global");
    
    
    static InputStream openLocalAsset(String url) {
        for(Map.Entry<String, String> entry : fontMap.entrySet()){
            String strv = entry.getKey();
            int indv = url.indexOf(strv);
            // indexOf must be 0, so the prefix has to start the URL rather than appear inside it.
            if(indv != 0) continue;
            
            // For example the key followed by "/Arial.ttf" becomes
            // "office_editor/fonts/global/Arial.ttf", an asset path.
            String replaced = url.replace(entry.getKey(), entry.getValue());
            try {
                InputStream is = AppConfig.context.getAssets().open(replaced);
                AppUtils.logDebug("found local asset:" + replaced );
                return is;
            } catch (IOException e) {
                // A missing asset is only logged, and the loop goes on to the next mapping before
                // null is returned.
                AppUtils.logDebug("local asset has not : " + e.getMessage());
            }
        }
        return null;
    }
    
    public static WebResourceResponse interceptResponse(String url) {
        if(!isFontHost(url)) return null;
        
        InputStream isv = openLocalAsset(url);
        if(isv == null)
            isv = loadCachedFont(url);
        if(isv == null) return null;
        
        String mime = HttpUtils.getMimeType(url);
        WebResourceResponse response = new WebResourceResponse(mime, "UTF-8", isv);
        Map<String, String> headers = response.getResponseHeaders();
        // A fresh map is used when the response has none, so the CORS headers can always be
        // attached.
        if(headers == null)
            headers = new HashMap<String, String>();
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Methods", "GET,POST");
        response.setResponseHeaders(headers);
        return response;
    }
    
    static InputStream loadCachedFont(String link) {
        String encodedUrl = null;
        try {
            encodedUrl = URLEncoder.encode(link, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppUtils.logError(e);
        }
        if (encodedUrl == null) return null;
        
        String parent = AppConfig.context.getCacheDir() + "/webviewfontcache_inapp/";
        String fontFilePath = parent + encodedUrl;
        File folders = new File(parent);
        File file;
        if (!folders.exists())
            folders.mkdir();
        file = new File(fontFilePath);
        // Downloads only on the first request; later calls reuse the file whatever its contents.
        if (!file.exists()) {
            HttpUtils.downloadFile(link, fontFilePath);
        }
        
        file = new File(fontFilePath);
        AppUtils.logDebug("use local cache:" + fontFilePath +
                    ", size:" + file.length());
        
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fontFilePath);
        } catch (FileNotFoundException e) {
            // If the file still does not exist the stream stays null and interceptResponse falls
            // back to the network.
            AppUtils.logError(e);
        }
        return fis;
    }
    
    public static boolean hasFontAsset(String name)
    {
        // The folder depends on the region flag, so the same name can exist for one region and not
        // the other.
        String path = (AppUtils.isGlobal() ? "office_editor/fonts/global" : "office_editor/fonts/cn") +
            "/" + name;
        AssetManager amgr = AppConfig.context.getAssets();
        try {
            InputStream is = amgr.open(path);
            // The stream is opened only to prove the asset exists and is closed right away.
            if(is != null) is.close();
        }
        catch(IOException e)
        {
            return false;
        }
        
        return true;
    }
    
    // The host has to appear right after the scheme, not elsewhere in the URL
    static boolean isFontHost(String url)
    {
        for(String host : fontHosts)
        {
            int ind = url.indexOf(host);
            if(ind > 0 && ind < 10) return true;
        }
        
        return false;
    }

}
