/*
 * A document inside a granted document tree, identified by its document URI. Name, directory flag
 * and modification time are queried through DocumentQuery on each call, so they reflect the
 * provider at call time. listFiles asks the provider for the child document IDs and wraps each
 * child URI in a new TreeDocumentFile whose parent is this one.
 */
package app.documentfile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import java.util.ArrayList;

class TreeDocumentFile extends DocumentFile
{
    private Context context;
    private Uri uri;

    TreeDocumentFile(DocumentFile parent, Context context, Uri uri)
    {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    /**
     * Runtime exceptions from close are rethrown, checked ones are dropped, and a null argument is
     * ignored.
     */
    private static void closeQuietly(AutoCloseable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                // ignore exception
            }
        }
    }

    @Override
    public String getName()
    {
        return DocumentQuery.getName(context, uri);
    }

    @Override
    public Uri getUri()
    {
        return uri;
    }

    @Override
    public boolean isDirectory()
    {
        return DocumentQuery.isDirectory(context, uri);
    }

    @Override
    public long lastModified()
    {
        return DocumentQuery.lastModified(context, uri);
    }

    @Override
    public DocumentFile[] listFiles()
    {
        final ContentResolver resolver = context.getContentResolver();
        // Children are addressed through this document's own ID within the same tree.
        final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri,
                DocumentsContract.getDocumentId(uri));
        final ArrayList<Uri> results = new ArrayList<Uri>();
        Cursor c = null;
        try
        {
            // Only the document ID column is requested, so column 0 below is that ID.
            c = resolver.query(childrenUri, new String[] {
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID
            }, null, null, null);
            while (c.moveToNext())
            {
                final String documentId = c.getString(0);
                final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
                results.add(documentUri);
            }
        }
        catch (Exception e)
        {
            // Any failure, including a null cursor reaching moveToNext, is logged, and the URIs
            // gathered so far are still returned, possibly none.
            Log.w("DocumentFile", "Failed query: " + e);
        }
        finally
        {
            closeQuietly(c);
        }

        final Uri[] result = results.toArray(new Uri[results.size()]);
        final DocumentFile[] resultFiles = new DocumentFile[result.length];
        for (int i = 0; i < result.length; i++)
        {
            resultFiles[i] = new TreeDocumentFile(this, context, result[i]);
        }
        return resultFiles;
    }
}
