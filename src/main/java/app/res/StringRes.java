/*
 * Each constant is a string id from the app's R.string, often under a shorter name than its
 * resource: loading is editor_loading. Values are ids to resolve through a Context, not text.
 */
package app.res;

/**
 * R.string holder of the app.res callers (the input, editor and language strings).
 */
public final class StringRes {
    private StringRes() {
    }

    public static final int inputRequired = com.velritec.ppt.R.string.inputRequired;
    public static final int loading = com.velritec.ppt.R.string.editor_loading;
    public static final int downloading = com.velritec.ppt.R.string.editor_downloading;
    public static final int file_too_large = com.velritec.ppt.R.string.editor_file_too_large;
    public static final int tip = com.velritec.ppt.R.string.editor_tip;
    public static final int editor_error_msg = com.velritec.ppt.R.string.editor_error_msg;
    public static final int reload = com.velritec.ppt.R.string.editor_reload;
    public static final int quit = com.velritec.ppt.R.string.editor_quit;
    /**
     * dialog_title holds editor_quit_ask, the quit question, not a generic title.
     */
    public static final int dialog_title = com.velritec.ppt.R.string.editor_quit_ask;
    public static final int quit_editor = com.velritec.ppt.R.string.editor_quit_editor;
    public static final int save_changes_msg = com.velritec.ppt.R.string.editor_save_changes_msg;
    public static final int dont_save = com.velritec.ppt.R.string.editor_dont_save;
    public static final int save = com.velritec.ppt.R.string.editor_save;
    public static final int save_and_quit = com.velritec.ppt.R.string.editor_save_and_quit;
    public static final int saving = com.velritec.ppt.R.string.editor_saving;
    public static final int save_tip = com.velritec.ppt.R.string.editor_save_tip;

    // The welcome pages of the guide.
    public static final int guide_title_0 = com.velritec.ppt.R.string.guide_title_0;
    public static final int guide_title_1 = com.velritec.ppt.R.string.guide_title_1;
    public static final int guide_title_2 = com.velritec.ppt.R.string.guide_title_2;
    public static final int guide_text_0 = com.velritec.ppt.R.string.guide_text_0;
    public static final int guide_text_1 = com.velritec.ppt.R.string.guide_text_1;
    public static final int guide_text_2 = com.velritec.ppt.R.string.guide_text_2;
    /**
     * upload_failed and the lines after it are not guide strings, despite following them.
     */
    public static final int upload_failed = com.velritec.ppt.R.string.upload_failed;
    /**
     * inputEmpty is feedbackInputEmpty, a different resource from inputRequired above.
     */
    public static final int inputEmpty = com.velritec.ppt.R.string.feedbackInputEmpty;
    public static final int contactTooShort = com.velritec.ppt.R.string.contactTooShort;
    /**
     * DEFAULT_TEXT_ID points at restore_wait_hours.
     */
    public static final int DEFAULT_TEXT_ID = com.velritec.ppt.R.string.restore_wait_hours;
    /**
     * bind_title here is not the same resource as LocaleStrings.bindTitle (R.string.bindTitle);
     * the two are not interchangeable.
     */
    public static final int bindTitle = com.velritec.ppt.R.string.bind_title;
    public static final int bindDescription = com.velritec.ppt.R.string.bind_description;
    public static final int bindWechat = com.velritec.ppt.R.string.bind_wechat;
    public static final int paySuccess = com.velritec.ppt.R.string.paySuccess;
    public static final int payFailed = com.velritec.ppt.R.string.payFailed;
    public static final int label_ongoing = com.velritec.ppt.R.string.label_ongoing;
    public static final int label_not_ongoing = com.velritec.ppt.R.string.label_not_ongoing;
}
