package app.files2;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import app.documentfile.DocumentFile;

/**
 * Finds a folder of shared storage (such as one under /Android/data) as a document of a folder tree
 * the user granted through the system picker.
 */
public abstract class FileFinder {
    static final String AUTHORITY = "com.android.externalstorage.documents";

    /**
     * The document for absolutePath inside the granted tree that holds it. Without such a grant the
     * folder's own tree Uri is used, whose listing then comes back empty.
     */
    public static DocumentFile find(Context context, String absolutePath) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String relative = absolutePath.startsWith(root) ? absolutePath.substring(root.length()) : absolutePath;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        while (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        String documentId = "primary:" + relative;
        Uri treeUri = DocumentsContract.buildTreeDocumentUri(AUTHORITY, documentId);
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri granted = permission.getUri();
            if (!permission.isReadPermission() || !AUTHORITY.equals(granted.getAuthority())
                    || !"tree".equals(granted.getPathSegments().get(0))) {
                continue;
            }
            String grantedId = DocumentsContract.getTreeDocumentId(granted);
            if (documentId.equals(grantedId) || documentId.startsWith(grantedId.endsWith(":") ? grantedId : grantedId + "/")) {
                treeUri = granted;
                break;
            }
        }
        return DocumentFile.fromTreeUri(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }
}
