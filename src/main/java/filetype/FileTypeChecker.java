package filetype;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * File kinds by extension (lower case, no dot) and by the type codes of the import screen:
 * 1 Word, 2 Excel, 3 PPT, 4 PDF, 6 local, 8 common, 0 every kind.
 */
public abstract class FileTypeChecker {
    public static final List<String> WORD_EXT = Arrays.asList("doc", "docx", "wps");
    public static final List<String> EXCEL_EXT = Arrays.asList("xls", "xlsx", "et");
    public static final List<String> PPT_EXT = Arrays.asList("ppt", "pptx", "dps");
    public static final List<String> PDF_EXT = Arrays.asList("pdf");
    public static final List<String> TXT_EXT = Arrays.asList("txt");

    public static boolean isPptExt(String ext) {
        return ext != null && PPT_EXT.contains(ext.toLowerCase());
    }

    public static boolean isPdfExt(String ext) {
        return ext != null && PDF_EXT.contains(ext.toLowerCase());
    }

    /**
     * Whether a document of this type code is made into a PPT by the AI flow (Word, PDF) rather
     * than kept as it is.
     */
    public static boolean isEditable(int type) {
        return type == 1 || type == 4;
    }

    /**
     * MIME types for the system picker; 0, 6 and 8 take every document kind.
     */
    public static String[] getMimeTypes(int[] types) {
        Collection<String> mimes = new LinkedHashSet<>();
        for (int type : types) {
            if (type == 1 || type == 0 || type == 6 || type == 8) {
                mimes.add("application/msword");
                mimes.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            }
            if (type == 2 || type == 0 || type == 6 || type == 8) {
                mimes.add("application/vnd.ms-excel");
                mimes.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            }
            if (type == 3 || type == 0 || type == 6 || type == 8) {
                mimes.add("application/vnd.ms-powerpoint");
                mimes.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
            }
            if (type == 4 || type == 0 || type == 6 || type == 8) {
                mimes.add("application/pdf");
            }
            if (type == 0 || type == 6 || type == 8) {
                mimes.add("text/plain");
            }
        }
        return mimes.toArray(new String[0]);
    }

    /**
     * The type code of a file name, path or URL by its extension (query and fragment ignored):
     * 1 Word, 2 Excel, 3 PPT, 4 PDF, 0 none of these.
     */
    public static int typeOf(String name) {
        String path = name == null ? "" : name.replaceAll("[?#].*", "");
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        if (WORD_EXT.contains(ext)) return 1;
        if (EXCEL_EXT.contains(ext)) return 2;
        if (PPT_EXT.contains(ext)) return 3;
        if (PDF_EXT.contains(ext)) return 4;
        return 0;
    }

    /** The usual extension of a type code (upper case), "" for 0 and the others. */
    public static String extensionOf(int type) {
        switch (type) {
            case 1: return "DOCX";
            case 2: return "XLSX";
            case 3: return "PPTX";
            case 4: return "PDF";
            default: return "";
        }
    }
}
