/*
 * Loads a file from the app's assets fully into memory on a background task and hands the result
 * to a callback posted through runOnMain. loadJson sits on top of loadText, so a read failure and
 * a parse failure both end in the same onError.
 */
package b3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.core.AppConfig;

/**
 * Reads texts the app ships in its assets (the customer service answers), off the main thread;
 * the callback runs on the main thread.
 */
public final class AssetLoader {
    private AssetLoader() {
    }

    /** The asset as a JSON object. */
    public static void loadJson(String path, ResultCallback2<Object> callback) {
        loadText(path, new ResultCallback2<Object>() {
            @Override
            public void onSuccess(Object text) {
                try {
                    // loadText always delivers a String, so this cast holds; text that is not a
                    // JSON object throws JSONException and lands in the catch below.
                    callback.onSuccess(new JSONObject((String) text));
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }

    /** The asset as UTF-8 text. */
    public static void loadText(String path, ResultCallback2<Object> callback) {
        app.core.AppUtils.runInBackground(() -> {
            // AppConfig.context must already be set (done in AppConfig.init) before the first
            // call; try-with-resources closes the stream however the read ends.
            try (InputStream in = AppConfig.context.getAssets().open(path)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end of the asset, which stops the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
                app.core.AppUtils.runOnMain(() -> callback.onSuccess(text));
            } catch (IOException e) {
                // Only the exception's message reaches the callback, not the exception itself.
                app.core.AppUtils.runOnMain(() -> callback.onError(e.getMessage()));
            }
        });
    }
}
