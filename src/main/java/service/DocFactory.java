package service;

/**
 * Where a new, empty document comes from: a blank file of its type on the CDN, which the editor
 * opens.
 */
public final class DocFactory {
    private static final DocFactory INSTANCE = new DocFactory();

    private DocFactory() {
    }

    public static DocFactory get() {
        return INSTANCE;
    }

    /** The URL of a blank document of docType (2 = PPT, as the template types count). */
    public String getNewDoc(int docType) {
        if (docType != 2) {
            throw new IllegalArgumentException("no blank document of type " + docType);
        }
        return "http://cdn.example/http_res/newdoc/blank.pptx";
    }
}
