package res;

/**
 * Default resource ids: none (0), for an attribute left out.
 */
public final class DefaultRes {
    public static final int RESOURCE_ID = 0;

    private DefaultRes() {
    }
}
