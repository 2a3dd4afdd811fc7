/*
 * Maps each document kind to the drawable shown for it; DOC and WORD point at the same drawable,
 * so those kinds look alike.
 */
package common;

import com.velritec.ppt.R;

/**
 * Icons of the document kinds in "my documents".
 */
public final class FileIcons {
    public static final int PPT = R.drawable.ic_file_ppt;
    public static final int DOC = R.drawable.ic_file_doc;
    public static final int XLS = R.drawable.ic_file_xls;
    public static final int PDF = R.drawable.ic_file_pdf;
    public static final int WORD = R.drawable.ic_file_doc;
    public static final int TXT = R.drawable.ic_file_txt;

    private FileIcons() {
    }
}
