/*
 * Reports user actions through ApiClient.userAction with a fixed first argument of 106;
 * reportFirst passes 1 and reportSecond passes 2, each with productType.
 */
package app.account;

public class EventTracker {

    private static EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void reportFirst(int productType) {
        ApiClient.getInstance().userAction(106, 1, productType);
    }

    public void reportSecond(int productType) {
        ApiClient.getInstance().userAction(106, 2, productType);
    }
}
