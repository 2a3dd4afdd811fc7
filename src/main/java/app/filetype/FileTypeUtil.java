package app.filetype;

import com.velritec.ppt.R;

/**
 * File type codes of the pickers and their extensions, MIME types, labels and icons. Codes: 0 all
 * documents, 1 Word, 2 Excel, 3 PPT, 4 PDF, 5 audio, 6 local (no extension list), 7 video, 8
 * common documents (PDF and text).
 */
public abstract class FileTypeUtil {
    public static final String[] WORD_EXT = {"doc", "docx", "wps"};
    public static final String[] EXCEL_EXT = {"xls", "xlsx", "et"};
    public static final String[] PPT_EXT = {"ppt", "pptx", "dps"};
    public static final String[] PDF_EXT = {"pdf"};
    public static final String[] TXT_EXT = {"txt"};
    public static final String[] docExts = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"};
    public static final String[] imageExts = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
    public static final String[] audioExts = {"mp3", "wav", "m4a", "aac", "flac", "amr", "ogg"};
    public static final String[] videoExts = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv"};
    public static final String[] apkExts = {"apk"};

    /**
     * Extensions by type code.
     */
    public static final String[][] extsByType = {
            docExts, WORD_EXT, EXCEL_EXT, PPT_EXT, PDF_EXT, audioExts, {}, videoExts, {"pdf", "txt"}
    };

    /**
     * MIME types by type code, for the system picker.
     */
    static final String[][] mimesByType = {
            {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/pdf", "text/plain"},
            {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"application/pdf"},
            {"audio/*"},
            {"*/*"},
            {"video/*"},
            {"application/pdf", "text/plain"}
    };

    /**
     * Chip labels by type code; 0 is the leading "all" chip.
     */
    public static final int[] typeLabels = {
            R.string.file_type_all, R.string.file_type_word, R.string.file_type_excel, R.string.file_type_ppt,
            R.string.file_type_pdf, R.string.file_type_audio, R.string.file_type_local, R.string.file_type_video,
            R.string.file_type_common
    };

    static final String[][] iconKinds = {WORD_EXT, EXCEL_EXT, PPT_EXT, PDF_EXT, TXT_EXT, imageExts, audioExts, videoExts};
    static final int[] listIcons = {
            R.drawable.ic_file_word, R.drawable.ic_file_excel, R.drawable.ic_file_ppt, R.drawable.ic_file_pdf,
            R.drawable.ic_file_txt, R.drawable.ic_file_image, R.drawable.ic_file_audio, R.drawable.ic_file_video,
            R.drawable.ic_file_other
    };
    static final int[] compactIcons = {
            R.drawable.ic_file_word_small, R.drawable.ic_file_excel_small, R.drawable.ic_file_ppt_small,
            R.drawable.ic_file_pdf_small, R.drawable.ic_file_txt_small, R.drawable.ic_file_image_small,
            R.drawable.ic_file_audio_small, R.drawable.ic_file_video_small, R.drawable.ic_file_other_small
    };

    /**
     * The extensions of all given type codes, in order.
     */
    public static String[] getExtensions(int[] types) {
        return join(extsByType, types);
    }

    public static String[] getMimeTypes(int[] types) {
        return join(mimesByType, types);
    }

    private static String[] join(String[][] table, int[] types) {
        java.util.ArrayList<String> ret = new java.util.ArrayList<>();
        for (int type : types) {
            for (String s : table[type]) {
                if (!ret.contains(s)) {
                    ret.add(s);
                }
            }
        }
        return ret.toArray(new String[0]);
    }

    /**
     * Whether ext is one of exts, ignoring case; a null ext matches nothing.
     */
    public static boolean matchesExt(String ext, String[] exts) {
        if (ext == null) {
            return false;
        }
        for (String e : exts) {
            if (ext.equalsIgnoreCase(e)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWordExt(String ext) {
        return matchesExt(ext, WORD_EXT);
    }

    public static boolean isPptExt(String ext) {
        return matchesExt(ext, PPT_EXT);
    }

    public static boolean isPdfExt(String ext) {
        return matchesExt(ext, PDF_EXT);
    }

    /**
     * Whether a document of this type code is made into a PPT by the AI flow (Word, PDF) rather
     * than kept as it is.
     */
    public static boolean isEditable(int type) {
        return type == 1 || type == 4;
    }

    /**
     * The type code of a file name, path or URL by its extension (query and fragment ignored):
     * 1 Word, 2 Excel, 3 PPT, 4 PDF, 0 none of these.
     */
    public static int typeOf(String name) {
        String path = name == null ? "" : name.replaceAll("[?#].*", "");
        String ext = path.substring(path.lastIndexOf('.') + 1);
        for (int type = 1; type <= 4; type++) {
            if (matchesExt(ext, extsByType[type])) {
                return type;
            }
        }
        return 0;
    }

    /**
     * The usual extension of a type code (upper case), "" for 0 and the others.
     */
    public static String extensionOf(int type) {
        switch (type) {
            case 1: return "DOCX";
            case 2: return "XLSX";
            case 3: return "PPTX";
            case 4: return "PDF";
            default: return "";
        }
    }

    public static int getListIcon(String ext) {
        return listIcons[iconKind(ext)];
    }

    public static int getCompactIcon(String ext) {
        return compactIcons[iconKind(ext)];
    }

    /**
     * Index into the icon tables; the last entry is for any other extension.
     */
    private static int iconKind(String ext) {
        for (int i = 0; i < iconKinds.length; i++) {
            if (matchesExt(ext, iconKinds[i])) {
                return i;
            }
        }
        return iconKinds.length;
    }
}
