package j4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Outside links of the customer service screen, and the two links of the privacy statement screen
 * (the privacy policy and the user agreement, as the older priratra copy of that screen links them).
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

    /** The privacy policy page (the first link of the privacy statement screen). */
    public static void openPrivacyPolicy(Activity activity) {
        app.dialog.AgreementDialog.getInstance().showPrivacyPolicy(activity);
    }

    /** The user agreement page (the second link of the privacy statement screen). */
    public static void openUserAgreement(Activity activity) {
        app.dialog.AgreementDialog.getInstance().showUserAgreement(activity);
    }
}
