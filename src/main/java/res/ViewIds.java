package res;

/**
 * View ids read under the res package's names.
 */
public final class ViewIds {
    public static final int content = com.velritec.ppt.R.id.content;
    public static final int list = com.velritec.ppt.R.id.list;
    public static final int refreshLayout = com.velritec.ppt.R.id.refreshLayout;
    public static final int icon = com.velritec.ppt.R.id.icon;
    public static final int subtitle = com.velritec.ppt.R.id.subtitle;
    public static final int divider = com.velritec.ppt.R.id.divider;
    public static final int recycler = com.velritec.ppt.R.id.recycler;
    public static final int header = com.velritec.ppt.R.id.header;
    public static final int thumbnail = com.velritec.ppt.R.id.thumbnail;
    public static final int input = com.velritec.ppt.R.id.input;
    public static final int footer = com.velritec.ppt.R.id.footer;
    public static final int status = com.velritec.ppt.R.id.status;
    public static final int action = com.velritec.ppt.R.id.action;
    public static final int container = com.velritec.ppt.R.id.container;
    public static final int frame = com.velritec.ppt.R.id.frame;
    public static final int label = com.velritec.ppt.R.id.label;
    public static final int avatar = com.velritec.ppt.R.id.avatar;
    public static final int title = com.velritec.ppt.R.id.title;
    public static final int caption = com.velritec.ppt.R.id.caption;
    public static final int card = com.velritec.ppt.R.id.card;
    public static final int image = com.velritec.ppt.R.id.image;
    public static final int description = com.velritec.ppt.R.id.description;
    public static final int section = com.velritec.ppt.R.id.section;
    public static final int summary = com.velritec.ppt.R.id.summary;
    public static final int price = com.velritec.ppt.R.id.price;
    public static final int count = com.velritec.ppt.R.id.count;
    public static final int rightIcon = com.velritec.ppt.R.id.rightIcon;
    public static final int detail = com.velritec.ppt.R.id.detail;
    public static final int detailIcon = com.velritec.ppt.R.id.detailIcon;
    public static final int detailContainer = com.velritec.ppt.R.id.detailContainer;
    public static final int imageStart = com.velritec.ppt.R.id.imageStart;
    public static final int imageEnd = com.velritec.ppt.R.id.imageEnd;
    public static final int detailTitle = com.velritec.ppt.R.id.detailTitle;
    public static final int detailSubtitle = com.velritec.ppt.R.id.detailSubtitle;
    public static final int detailLabel = com.velritec.ppt.R.id.detailLabel;
    public static final int detailCaption = com.velritec.ppt.R.id.detailCaption;
    public static final int guideStart = com.velritec.ppt.R.id.guideStart;
    public static final int guideMiddle = com.velritec.ppt.R.id.guideMiddle;
    public static final int guideEnd = com.velritec.ppt.R.id.guideEnd;
    public static final int firstRow = com.velritec.ppt.R.id.firstRow;
    public static final int secondRow = com.velritec.ppt.R.id.secondRow;
    public static final int heading = com.velritec.ppt.R.id.heading;
    public static final int panel = com.velritec.ppt.R.id.panel;
    public static final int text = com.velritec.ppt.R.id.text;
    public static final int bottomBar = com.velritec.ppt.R.id.bottomBar;
    public static final int thirdRow = com.velritec.ppt.R.id.thirdRow;
    public static final int bottom = com.velritec.ppt.R.id.bottom;
    public static final int tvTag = com.velritec.ppt.R.id.tvTag;
    public static final int tvTitle = com.velritec.ppt.R.id.tvTitle;
    public static final int tvPrice = com.velritec.ppt.R.id.tvPrice;
    public static final int tvOriginalPrice = com.velritec.ppt.R.id.tvOriginalPrice;
    public static final int tvNote = com.velritec.ppt.R.id.tvNote;
    public static final int templateList = com.velritec.ppt.R.id.templateList;
    public static final int loadingAnimation = com.velritec.ppt.R.id.loadingAnimation;
    public static final int searchBar = com.velritec.ppt.R.id.searchBar;
}
