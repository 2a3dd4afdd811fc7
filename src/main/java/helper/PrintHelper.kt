/*
 * Sends an existing PDF file to the system print service through a PrintDocumentAdapter that
 * passes the file's bytes on unchanged. The print framework first calls onLayout, which describes
 * the document by name and type only. It then calls onWrite, which copies the whole file into the
 * destination descriptor the framework supplies. The path becomes a File when print is called, but
 * the file is read only in onWrite, so it must still exist when the framework asks for the bytes.
 */
package helper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import java.io.File
import java.io.FileOutputStream

/**
 * Hands a PDF file to the system print service.
 */
object PrintHelper {
    fun print(activity: Activity, path: String) {
        val file = File(path)
        val manager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        // The file name is both the print job name and the document name; the final null lets the
        // framework pick its default attributes.
        manager.print(file.name, object : PrintDocumentAdapter() {
            override fun onLayout(
                oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?,
                cancellationSignal: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?
            ) {
                if (cancellationSignal?.isCanceled == true) {
                    callback.onLayoutCancelled()
                    return
                }
                val info = PrintDocumentInfo.Builder(file.name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build()
                // Passing true says the layout changed, so the framework follows with a fresh
                // write.
                callback.onLayoutFinished(info, true)
            }

            override fun onWrite(
                pages: Array<out PageRange>?, destination: ParcelFileDescriptor,
                cancellationSignal: CancellationSignal?, callback: WriteResultCallback
            ) {
                try {
                    // The copy ignores the requested pages and sends the whole file; use closes
                    // both streams even when the copy throws.
                    file.inputStream().use { input ->
                        FileOutputStream(destination.fileDescriptor).use { input.copyTo(it) }
                    }
                    // ALL_PAGES tells the framework that the written bytes hold every page,
                    // whatever ranges were asked for.
                    callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                } catch (e: Exception) {
                    // Any read or write failure, such as a missing file, ends the job with the
                    // exception's message, which may be null.
                    callback.onWriteFailed(e.message)
                }
            }
        }, null)
    }
}
