package app.ids;

/**
 * R.layout holder of the app.ids callers (the document editor's screen).
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int activity_doc_editor = com.velritec.ppt.R.layout.activity_doc_editor;
}
