package app.listener;

/**
 * The guide's host, as its pages see it: a page's next (or close) button asks it for the next
 * page, and after the last page it opens the main screen.
 */
public interface PromoListener {
    void onPromoClick();
}
