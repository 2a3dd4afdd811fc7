package app.zip

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A zip file written at path; addFiles stores each file under its own name.
 */
class ZipArchive(private val path: String) {
    fun addFiles(files: List<File>) {
        ZipOutputStream(FileOutputStream(path)).use { zip ->
            for (file in files) {
                zip.putNextEntry(ZipEntry(file.name))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
    }
}
