/*
 * Gathers string resource ids under stable names: a block of reassignable raw int literals, then
 * final fields bound to R at compile time. Several field names differ from the resource names they
 * point at.
 */
package app.core;

public abstract class StringRes {
    /**
     * These are plain non-final ints, so any code can reassign them, and they do not follow R when
     * resources are rebuilt.
     */
    public static int stringA = 2131822125;
    public static int stringB = 2131822126;
    public static int stringC = 2131822165;
    public static int stringD = 2131822180;

    public static int stringLowA = 2131820592;
    public static int stringLowB = 2131820939;
    public static int stringLowC = 2131820956;
    public static int stringLowD = 2131820971;
    public static int stringLowE = 2131820972;
    public static int stringLowF = 2131821069;
    public static int stringLowG = 2131821070;
    public static int stringLowH = 2131821071;
    public static int stringLowI = 2131821074;
    public static int stringLowJ = 2131821075;
    public static int stringLowK = 2131821076;
    public static int stringLowL = 2131821077;
    public static int stringLowM = 2131821078;
    public static int stringLowN = 2131821079;
    public static int stringLowO = 2131821080;
    public static int stringLowP = 2131821081;
    public static int stringLowQ = 2131821082;
    public static int stringLowR = 2131821094;
    public static int stringLowS = 2131821672;
    public static int stringLowT = 2131821940;
    public static int stringLowU = 2131821965;
    public static int stringLowV = 2131821966;
    public static int stringLowW = 2131821967;
    public static int stringLowX = 2131822114;
    public static int stringLowY = 2131822121;
    public static int stringLowZ = 2131822122;

    /**
     * Unqualified R resolves to the R class of the app.core package. The fields from
     * loginCancelled onward use the fully qualified R class.
     */
    public static final int authErr = R.string.authErr;
    public static final int reqTooMuchErr = R.string.reqTooMuchErr;
    public static final int reqPathErr = R.string.reqPathErr;
    public static final int vcodeErr = R.string.vcodeErr;
    public static final int phoneNotExist = R.string.phoneNotExist;
    public static final int phoneBindErr = R.string.phoneBindErr;
    public static final int weixinNotBind = R.string.weixinNotBind;
    public static final int consumeLacking = R.string.consumeLacking;
    public static final int networkErr = R.string.networkErr;
    public static final int jsonErr = R.string.jsonErr;
    public static final int ioErr = R.string.ioErr;
    public static final int loginCancelled = com.velritec.ppt.R.string.loginCancelled;
    public static final int login_unavailable = com.velritec.ppt.R.string.login_unavailable;
    public static final int downloadFailed = com.velritec.ppt.R.string.downloadFailed;

    public static final int tip_content_1 = com.velritec.ppt.R.string.tip_content_1;
    public static final int tip_content_2 = com.velritec.ppt.R.string.tip_content_2;
    public static final int bind_phone_failed = com.velritec.ppt.R.string.bind_phone_failed;
    public static final int default_confirm = com.velritec.ppt.R.string.default_confirm;
    /**
     * The three tab labels point at file_tab resources whose names differ from the field names, so
     * search by the resource name when changing them.
     */
    public static final int firstTabLabel = com.velritec.ppt.R.string.file_tab_local;
    public static final int secondTabLabel = com.velritec.ppt.R.string.file_tab_wechat;
    public static final int thirdTabLabel = com.velritec.ppt.R.string.file_tab_qq;
    public static final int getCode = com.velritec.ppt.R.string.getCode;
}
