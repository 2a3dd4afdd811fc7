package app.res;

/**
 * Text of a coupon not yet claimed, from its threshold and amount: "198", "20" give "满198立减20元".
 */
public final class PriceFormatter {
    public static CharSequence format(String threshold, String amount) {
        return "满" + threshold + "立减" + amount + "元";
    }
}
