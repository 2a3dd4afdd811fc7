/*
 * Each constant is an id from the app's R.layout under a name used in app.res code. Several names
 * differ from their files: fragment_mine points at fragment_mine_page.
 */
package app.res;

/**
 * Layouts read under the app.res package's names.
 */
public final class LayoutIds {
    public static final int activityUnlockFunction = com.velritec.ppt.R.layout.activity_unlock_function;
    public static final int activitySearch = com.velritec.ppt.R.layout.activity_search;
    public static final int activityWechatLogin = com.velritec.ppt.R.layout.activity_wechat_login;
    public static final int activityVipCenter = com.velritec.ppt.R.layout.activity_vip_center;
    /**
     * item_media and item_template hold the same id, so a change to item_media.xml reaches both
     * adapters' cards.
     */
    public static final int item_media = com.velritec.ppt.R.layout.item_media;
    // TemplateAdapter's cards bind the same iv_cover / tv_cover_title card as MediaAdapter's.
    public static final int item_template = com.velritec.ppt.R.layout.item_media;
    public static final int item_ppt_template = com.velritec.ppt.R.layout.item_ppt_template;
    public static final int dialog_plan_select = com.velritec.ppt.R.layout.dialog_plan_select;
    public static final int fragment_template_list = com.velritec.ppt.R.layout.fragment_template_list;
    /**
     * Not the same as itemTemplateRow below, which is item_home_template_row.
     */
    public static final int item_template_row = com.velritec.ppt.R.layout.item_template_row;
    public static final int item_record = com.velritec.ppt.R.layout.item_record;
    public static final int fragment_mine = com.velritec.ppt.R.layout.fragment_mine_page;
    public static final int searchTabsFragment = com.velritec.ppt.R.layout.fragment_search_tabs;
    // The guide's pages (WelcomeFragment, ReminderFragment).
    public static final int fragmentWelcome = com.velritec.ppt.R.layout.fragment_welcome;
    public static final int fragmentReminder = com.velritec.ppt.R.layout.fragment_reminder;
    /**
     * fragmentList is fragment_record_list, not a generic list layout.
     */
    public static final int fragmentList = com.velritec.ppt.R.layout.fragment_record_list;
    public static final int itemList = com.velritec.ppt.R.layout.item_list;
    public static final int itemPanel = com.velritec.ppt.R.layout.item_panel;
    public static final int itemForm = com.velritec.ppt.R.layout.item_form;
    /**
     * itemMedia is item_media_panel, a different layout from item_media above despite the like
     * name.
     */
    public static final int itemMedia = com.velritec.ppt.R.layout.item_media_panel;
    public static final int itemCard = com.velritec.ppt.R.layout.item_card;
    public static final int itemDetail = com.velritec.ppt.R.layout.item_detail;
    public static final int rowItem = com.velritec.ppt.R.layout.row_item;
    /**
     * fragmentTemplate points at template_waterfall, which has no fragment_ prefix.
     */
    public static final int fragmentTemplate = com.velritec.ppt.R.layout.template_waterfall;
    public static final int fragmentHome = com.velritec.ppt.R.layout.fragment_home_page;
    public static final int itemTemplateRow = com.velritec.ppt.R.layout.item_home_template_row;
    public static final int activity_doc_editor = com.velritec.ppt.R.layout.activity_doc_editor;
}
