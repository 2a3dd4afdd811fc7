package j4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Outside links of the customer service screen.
 */
public final class LinkOpener {
    /** The customer service hotline (the number the feedback screen copies). */
    public static final String HOTLINE = "13000000000";

    private LinkOpener() {
    }

    /** Opens the dialer with the hotline filled in. */
    public static void dialHotline(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + HOTLINE)));
        } catch (ActivityNotFoundException e) {
            app.core.AppUtils.logError(e);
        }
    }
}
