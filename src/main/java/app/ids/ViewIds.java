package app.ids;

/**
 * R.id holder of the app.ids callers (the document editor's screen).
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int editor_container = com.velritec.ppt.R.id.editor_container;
    public static final int status_bar = com.velritec.ppt.R.id.status_bar;
}
