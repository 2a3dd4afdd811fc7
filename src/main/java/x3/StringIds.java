package x3;

import com.velritec.ppt.R;

/**
 * Strings of the account deletion and feedback screens.
 */
public final class StringIds {
    public static final int accountDeleted = R.string.wel_account_deleted;
    public static final int deleteAccountTitle = R.string.wel_delete_title;
    public static final int deleteAccountMessage = R.string.wel_delete_message;
    public static final int copiedToClipboard = R.string.wel_copied;
    public static final int contactHint = R.string.wel_contact_hint;
    public static final int phoneHint = R.string.wel_phone_hint;
    public static final int sendEmailFailed = R.string.wel_send_email_failed;
    public static final int feedbackIncomplete = R.string.wel_feedback_incomplete;
    public static final int contactTooShort = R.string.wel_contact_too_short;
    public static final int submitSuccess = R.string.wel_submit_success;
    public static final int attachmentError = R.string.wel_attachment_error;

    private StringIds() {
    }
}
