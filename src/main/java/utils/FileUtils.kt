package utils

import java.io.File

/**
 * Local file steps of the editor's share and print: names, extensions and copies under a given name.
 */
object FileUtils {
    /** A new, empty file of that name in dir (an older one of the same name is replaced). */
    fun createFile(dir: String, name: String): File {
        val file = File(dir, name)
        file.parentFile?.mkdirs()
        if (file.exists()) file.delete()
        file.createNewFile()
        return file
    }

    /** The file name of a path, extension included. */
    fun getDisplayName(path: String): String = File(path).name

    fun replaceExtension(name: String, ext: String): String = File(name).nameWithoutExtension + "." + ext

    fun getExtension(path: String): String = File(path).extension

    /** Copies src to the cache's share folder under name with src's extension and answers the copy's path. */
    fun copyAs(src: String, name: String): String {
        val dest = File(app.files2.FileUtils.getCachePath("share"), replaceExtension(name, getExtension(src)))
        dest.parentFile?.mkdirs()
        File(src).copyTo(dest, overwrite = true)
        return dest.absolutePath
    }

    /** Extensions the system print service takes as they are; others are converted to PDF first. */
    fun getPrintableTypes(): Collection<String> = listOf("pdf")
}
