/*
 * Gives the view ids of the feedback screen and the privacy statement screen names of their own.
 * Each field copies an id from the app's R.id class, so a layout id that is renamed needs changing
 * in one place for every user of these fields.
 */
package a4;

import com.velritec.ppt.R;

/**
 * View ids of the feedback screen and the privacy statement screen.
 */
public final class IdRes {
    /**
     * Each field is read from R.id once, when the class loads. An id that no layout declares stops
     * the build here, instead of failing later at a view lookup.
     */
    public static final int backButton = R.id.back_button;
    public static final int submitButton = R.id.submit_button;
    public static final int imageList = R.id.image_list;
    public static final int scrollContainer = R.id.scroll_container;
    public static final int optionalSection = R.id.optional_section;
    public static final int optionalTip = R.id.optional_tip;
    public static final int contactInput = R.id.contact_input;
    public static final int optionalRow = R.id.optional_row;
    public static final int optionalRowTip = R.id.optional_row_tip;
    public static final int copyWechatButton = R.id.copy_wechat_button;
    public static final int copyQqButton = R.id.copy_qq_button;
    public static final int copyPhoneButton = R.id.copy_phone_button;
    public static final int copyQqGroupButton = R.id.copy_qq_group_button;
    public static final int sendEmailButton = R.id.send_email_button;
    public static final int feedbackTitle = R.id.feedback_title;
    public static final int feedbackInput = R.id.feedback_input;
    public static final int exitButton = R.id.exit_button;
    public static final int agreeButton = R.id.agree_button;
    public static final int websiteLink = R.id.website_link;
    public static final int contactLink = R.id.contact_link;
    public static final int privacyTitle = R.id.privacy_title;
    public static final int appIcon = R.id.app_icon;
    public static final int sectionList = R.id.section_list;
    // A section row and its lines are the rows of the consent sheet's list (item_privacy_group/text).
    public static final int sectionTitle = R.id.labelText;
    /**
     * These, like labelText above, are the row layouts' own camelCase ids, not the snake_case ids
     * the screens use, so they must match those layouts exactly.
     */
    public static final int sectionLineList = R.id.itemList;
    public static final int lineText = R.id.itemText;

    /**
     * The constructor is private and empty: IdRes holds only static ids and is never instantiated.
     */
    private IdRes() {
    }
}
