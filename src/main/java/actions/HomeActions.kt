package actions

import com.velritec.ppt.data.bean.TemplateItem
import java.io.File

/**
 * What the main screen does for its tabs: the home tab's creation and conversion buttons, the
 * template picked there, and the documents of "my documents" (open, rename, share, delete).
 * MainActivity implements it; the tab fragments call it on their host.
 */
interface HomeActions {
    /** AI creation of type 0 theme, 1 text, 2 document, 3 custom. */
    fun openAiPpt(type: Int)
    fun createNewPpt()
    fun openDocument(file: File, docKey: String)
    /** PDF to PPT; null picks the PDF. */
    fun convertPdfToPpt(file: File?)
    /** PPT to PDF; null picks the PPT. */
    fun convertPptToPdf(file: File?)
    fun importFromDevice()
    fun applyTemplate(template: TemplateItem)
    fun renameFile(file: File)
    fun shareFile(file: File, shareType: Int)
    fun onFileDeleteRequested(file: File)
    fun validateFileBeforeOpen(file: File)
}
