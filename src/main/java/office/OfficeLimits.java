package office;

/**
 * Usage limits of the three office features, normal and maximum, as the server config ("officecfg")
 * sets them.
 */
public final class OfficeLimits {
    public static int normalOne;
    public static int maxOne;
    public static int normalTwo;
    public static int maxTwo;
    public static int normalThree;
    public static int maxThree;

    private OfficeLimits() {
    }
}
