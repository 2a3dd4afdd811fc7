/*
 * Holds fixed values used across the app: AI creation labels, a coupon key, VIP SKU ids, task
 * status codes and share-origin codes. All of them are static, and the INSTANCE singleton only
 * adds a getter for the SKU array.
 */
package com.velritec.ppt.data;

public final class Constants {

    public static final Constants INSTANCE = new Constants();

    private Constants() {

    }

    public final static String AI_TEXT_CREATION = "AI-文本创建";
    public final static String AI_THEME_CREATION = "AI-主题创建";
    public final static String AI_DOCUMENT_CREATION = "AI-文档创建";
    public final static String AI_CUSTOM_CREATION = "AI-自定义创建";
    public final static String AI_TEMPLATE = "选择模板";

    // COUPONS
    public static final String COUPON_TIME_KEY = "coupon_time_key";

    // VIP
    public static final int LIFETIME_VIP = 42;
    public static final int YEAR_VIP = 43;
    public static final int MONTHLY_VIP = 44;
    /**
     * getAllSkuId returns this same array rather than a copy, so every caller shares one instance.
     */
    public static final int[] allSkuId = new int[]{LIFETIME_VIP, YEAR_VIP, MONTHLY_VIP, 190};

    public final int[] getAllSkuId() {
        return allSkuId;
    }

    // Status
    public static final int EXECUTING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    // Share From
    public static final int documentMenuShare = 1;
    public static final int templatePreviewShare = 0;
}
