package res;

/**
 * Layout resources read under the res package's names.
 */
public final class LayoutIds {
    public static final int fragmentList = com.velritec.ppt.R.layout.fragment_record_list;
    public static final int itemList = com.velritec.ppt.R.layout.item_list;
    public static final int itemPanel = com.velritec.ppt.R.layout.item_panel;
    public static final int itemForm = com.velritec.ppt.R.layout.item_form;
    public static final int itemMedia = com.velritec.ppt.R.layout.item_media_panel;
    public static final int itemCard = com.velritec.ppt.R.layout.item_card;
    public static final int itemDetail = com.velritec.ppt.R.layout.item_detail;
    public static final int rowItem = com.velritec.ppt.R.layout.row_item;
    public static final int fragmentTemplate = com.velritec.ppt.R.layout.template_waterfall;
    public static final int fragmentHome = com.velritec.ppt.R.layout.fragment_home_page;
    public static final int itemTemplateRow = com.velritec.ppt.R.layout.item_home_template_row;
}
