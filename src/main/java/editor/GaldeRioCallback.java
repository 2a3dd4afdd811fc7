/*
 * Completes a Callback2 for a GaldeRioActivity by casting the result to String and handing it,
 * with the activity, to GaldeRioActivity.onClosePopup. A null result, such as DialogHelper passes,
 * casts without error. Errors go to CallbackHelper2.
 */
package editor;

import com.velritec.galderio.GaldeRioActivity;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class GaldeRioCallback implements Callback2 {
    public final GaldeRioActivity activity;

    public GaldeRioCallback(GaldeRioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object result) {
        CallbackHelper2.onError(this, result);
    }

    @Override
    public final void onResult(Object result) {
        GaldeRioActivity.onClosePopup(this.activity, (String) result);
    }
}
