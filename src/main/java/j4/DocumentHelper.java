/*
 * Holds a title and a text and shows them in a dialog whose single OK button only closes it.
 */
package j4;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * A text to read (an answer of the customer service), shown with its title.
 */
public final class DocumentHelper {
    private final String title;
    private final String text;

    private DocumentHelper(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public static DocumentHelper create(String title, String text) {
        return new DocumentHelper(title, text);
    }

    public void open(Activity activity) {
        // Showing a dialog on a finishing or destroyed activity fails, so open then does nothing.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
