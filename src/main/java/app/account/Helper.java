/*
 * Creates one shared instance lazily on the first getInstance call; release has an empty body.
 */
package app.account;

public class Helper {
    private static Helper instance;

    public static Helper getInstance() {
        if (instance == null) {
            instance = new Helper();
        }
        return instance;
    }

    public void release() {
    }


}
