/*
 * Exposes string resource ids under static names, so code reaches its texts through this one
 * class. Most fields keep their resource's name. Several later fields use a different name for a
 * wel_-prefixed resource, and two of them hold the same id.
 */
package strings;

import com.velritec.ppt.R;

/**
 * String resources by name (the one holder of R.string ids).
 */
public final class StringIds {
    /**
     * These upper-case fields keep the case of their resource names.
     */
    public static final int EDITOR_NOT_SUPPORTED = R.string.EDITOR_NOT_SUPPORTED;
    public static final int SHARE_IMAGE_SUCCESS = R.string.SHARE_IMAGE_SUCCESS;
    /**
     * General button labels that many dialogs can share.
     */
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int known = R.string.known;
    public static final int retry = R.string.retry;
    /**
     * Titles and contents come in separate ids, one pair for PPT creation failure and one for
     * outline failure.
     */
    public static final int create_ppt_failed_title = R.string.create_ppt_failed_title;
    public static final int create_ppt_failed_content = R.string.create_ppt_failed_content;
    public static final int default_tip = R.string.default_tip;
    public static final int emptyInputTip = R.string.emptyInputTip;
    public static final int inputEmpty = R.string.inputEmpty;
    /**
     * Four distinct texts about file size, each its own resource.
     */
    public static final int fileSizeExceeded = R.string.fileSizeExceeded;
    public static final int fileSizeHint = R.string.fileSizeHint;
    public static final int fileSizeLimit = R.string.fileSizeLimit;
    public static final int fileTooLarge = R.string.fileTooLarge;
    /**
     * Labels of the three import sources (chat, local, system), with the title and tip of that
     * choice.
     */
    public static final int import_source_chat = R.string.import_source_chat;
    public static final int import_source_local = R.string.import_source_local;
    public static final int import_source_system = R.string.import_source_system;
    public static final int import_source_title = R.string.import_source_title;
    public static final int import_tip_title = R.string.import_tip_title;
    public static final int import_tip_content = R.string.import_tip_content;
    public static final int language_title = R.string.language_title;
    public static final int last_tab_tip = R.string.last_tab_tip;
    public static final int loadingTitle = R.string.loadingTitle;
    public static final int loadingContent = R.string.loadingContent;
    public static final int noFileSelected = R.string.noFileSelected;
    public static final int no_store = R.string.no_store;
    public static final int no_template_selected = R.string.no_template_selected;
    public static final int outlineLoading = R.string.outlineLoading;
    public static final int outline_failed_title = R.string.outline_failed_title;
    public static final int outline_failed_content = R.string.outline_failed_content;
    public static final int rating_title = R.string.rating_title;
    public static final int rating_message = R.string.rating_message;
    public static final int rating_positive = R.string.rating_positive;
    public static final int rating_negative = R.string.rating_negative;
    public static final int replaceFile = R.string.replaceFile;
    public static final int uploadFile = R.string.uploadFile;
    public static final int request_failed = R.string.request_failed;
    public static final int restore_ongoing = R.string.restore_ongoing;
    public static final int restore_started = R.string.restore_started;
    public static final int saved_to_documents = R.string.saved_to_documents;
    public static final int tab_first_title = R.string.tab_first_title;
    public static final int tab_last_title = R.string.tab_last_title;
    public static final int template_star = R.string.template_star;
    public static final int template_unstar = R.string.template_unstar;
    public static final int text_cannot_be_empty = R.string.text_cannot_be_empty;
    /**
     * Display names of languages, one resource each; langDefault is a separate entry beside them.
     */
    public static final int langCn = R.string.langCn;
    public static final int langEn = R.string.langEn;
    public static final int langDe = R.string.langDe;
    public static final int langFr = R.string.langFr;
    public static final int langJa = R.string.langJa;
    public static final int langKo = R.string.langKo;
    public static final int langPt = R.string.langPt;
    public static final int langRu = R.string.langRu;
    public static final int langIt = R.string.langIt;
    public static final int langEs = R.string.langEs;
    public static final int langTh = R.string.langTh;
    public static final int langDefault = R.string.langDefault;
    // MainActivity
    public static final int import_failed = R.string.import_failed;
    public static final int edit_saved_tip = R.string.edit_saved_tip;
    public static final int abnormal_exit_tip = R.string.abnormal_exit_tip;
    public static final int abnormal_exit_negative = R.string.abnormal_exit_negative;
    public static final int abnormal_exit_positive = R.string.abnormal_exit_positive;
    public static final int abnormal_exit_confirm_again = R.string.abnormal_exit_confirm_again;
    /**
     * Texts for renaming and deleting a file, and for a file type that is not supported.
     */
    public static final int rename_title = R.string.rename_title;
    public static final int rename_failed = R.string.rename_failed;
    public static final int delete_confirm = R.string.delete_confirm;
    public static final int file_unsupported = R.string.file_unsupported;

    // VipModel
    public static final int skuLoadFailed = R.string.skuLoadFailed;
    /**
     * Labels of a file's menu: share, download, rename and delete.
     */
    public static final int menu_share = R.string.menu_share;
    public static final int menu_download = R.string.menu_download;
    public static final int menu_rename = R.string.menu_rename;
    public static final int menu_delete = R.string.menu_delete;
    public static final int download_done = R.string.download_done;
    /**
     * From here on the ids are written with the full package of R, which is the same R class
     * imported above.
     */
    public static final int logoutConfirm = com.velritec.ppt.R.string.logoutConfirm;
    public static final int notVip = com.velritec.ppt.R.string.notVip;
    public static final int vipNotActive = com.velritec.ppt.R.string.vipNotActive;
    /**
     * submit_success and submitSuccess both hold wel_submit_success, so either name gives the same
     * id.
     */
    public static final int submit_success = com.velritec.ppt.R.string.wel_submit_success;
    public static final int param_error = com.velritec.ppt.R.string.wel_param_error;
    public static final int accountDeleted = com.velritec.ppt.R.string.wel_account_deleted;
    public static final int deleteAccountTitle = com.velritec.ppt.R.string.wel_delete_title;
    public static final int deleteAccountMessage = com.velritec.ppt.R.string.wel_delete_message;
    public static final int copiedToClipboard = com.velritec.ppt.R.string.wel_copied;
    /**
     * Hint texts for the contact and phone fields.
     */
    public static final int contactHint = com.velritec.ppt.R.string.wel_contact_hint;
    public static final int phoneHint = com.velritec.ppt.R.string.wel_phone_hint;
    public static final int sendEmailFailed = com.velritec.ppt.R.string.wel_send_email_failed;
    public static final int feedbackIncomplete = com.velritec.ppt.R.string.wel_feedback_incomplete;
    public static final int contactTooShort = com.velritec.ppt.R.string.wel_contact_too_short;
    public static final int submitSuccess = com.velritec.ppt.R.string.wel_submit_success;
    public static final int attachmentError = com.velritec.ppt.R.string.wel_attachment_error;
}
