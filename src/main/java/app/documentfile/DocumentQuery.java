/*
 * Reads one column of a document's first row through the ContentResolver. Each public method goes
 * through queryString and converts the text it returns.
 */
package app.documentfile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

/**
 * Reads one column of a document's row from its provider. A failed query gives null, false or 0.
 */
class DocumentQuery
{
    static String getName(Context context, Uri uri)
    {
        return queryString(context, uri, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    static boolean isDirectory(Context context, Uri uri)
    {
        // equals is called on the constant, so a null MIME type gives false rather than throwing.
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(
                queryString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE));
    }

    static long lastModified(Context context, Uri uri)
    {
        String value = queryString(context, uri, DocumentsContract.Document.COLUMN_LAST_MODIFIED);
        // A value that is not a decimal long makes parseLong throw NumberFormatException, which is
        // not caught here.
        return value == null ? 0 : Long.parseLong(value);
    }

    private static String queryString(Context context, Uri uri, String column)
    {
        final ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try
        {
            c = resolver.query(uri, new String[] { column }, null, null, null);
            // Only column 0 of the first row is read; an empty cursor or an SQL NULL gives null.
            if (c != null && c.moveToFirst() && !c.isNull(0))
            {
                return c.getString(0);
            }
            return null;
        }
        catch (Exception e)
        {
            Log.w("DocumentFile", "Failed query: " + e);
            return null;
        }
        finally
        {
            // Runs on every path, including the returns, so the cursor is closed whether the query
            // succeeds or fails.
            if (c != null)
            {
                c.close();
            }
        }
    }
}
