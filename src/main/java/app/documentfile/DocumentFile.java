package app.documentfile;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

public abstract class DocumentFile
{
    /**
     * Null for the root built by fromTreeUri. For children, listFiles sets this to the listing
     * document.
     */
    private final DocumentFile parent;

    DocumentFile(DocumentFile parent)
    {
        this.parent = parent;
    }

    /**
     * getTreeDocumentId throws for a Uri that is not a tree Uri. A tree Uri that also names a
     * document opens that document, otherwise the tree's root is used.
     */
    public static DocumentFile fromTreeUri(Context context, Uri treeUri)
    {
        String documentId;
        final String id = DocumentsContract.getTreeDocumentId(treeUri);
        // 判断 treeUri 是否为文档 Uri
        if (DocumentsContract.isDocumentUri(context, treeUri))
        {
            // 取文档 id
            documentId = DocumentsContract.getDocumentId(treeUri);
        }
        else
        {
            // 取 treeDocumentId
            documentId = id;
        }

        // 以 null 作为父文档创建根文档
        return new TreeDocumentFile(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    /**
     * 获取当前文件名
     * @return 当前文件名
     */
    public abstract String getName();

    /**
     * 获取当前文档 Uri
     * @return uri
     */
    public abstract Uri getUri();

    /**
     * 判断文件/文件夹
     * @return true=文件夹 false=文件
     */
    public abstract boolean isDirectory();

    /**
     * 获取最后修改时间
     * @return 最后修改时间
     */
    public abstract long lastModified();

    /**
     * 获取 uri下所有文件
     * @return DocumentFile[]
     */
    public abstract DocumentFile[] listFiles();
}
