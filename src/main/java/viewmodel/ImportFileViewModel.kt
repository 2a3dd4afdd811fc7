package viewmodel

import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.files.FileRecordStore
import app.filetype.FileTypeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Files offered by the import screen: documents of the requested type codes (1 Word, 2 Excel,
 * 3 PPT, 4 PDF, 6 local, 8 common) found in the shared storage, plus my documents when asked, the
 * newest first; the search keyword narrows every page, and up to maxSize files can be picked.
 */
class ImportFileViewModel : ViewModel() {
    val files = MutableLiveData<List<File>>(emptyList())
    val keyword = MutableLiveData("")
    var maxSize = 1
        private set
    val selectedFiles = LinkedHashSet<File>()
    private var types = intArrayOf()

    suspend fun loadFiles(types: IntArray, needAppFile: Boolean, maxSize: Int) {
        this.types = types
        this.maxSize = maxSize
        val found = withContext(Dispatchers.IO) {
            val result = ArrayList<File>()
            if (needAppFile) result.addAll(FileRecordStore.recent())
            @Suppress("DEPRECATION")
            collect(Environment.getExternalStorageDirectory(), 0, result)
            result.distinct().sortedByDescending { it.lastModified() }
        }
        files.value = found
    }

    /** The files of one page: type 0 takes every requested type. */
    fun filesOf(type: Int, all: List<File>, keyword: String): List<File> =
        all.filter { (if (type == 0) types.any { t -> matches(t, it) } else matches(type, it)) && it.name.contains(keyword, true) }

    private fun collect(dir: File?, depth: Int, out: MutableList<File>) {
        if (dir == null || depth > 4) return
        for (file in dir.listFiles() ?: return) {
            if (file.isDirectory) {
                if (!file.name.startsWith(".")) collect(file, depth + 1, out)
            } else if (types.any { matches(it, file) }) {
                out.add(file)
            }
        }
    }

    private fun matches(type: Int, file: File): Boolean {
        val ext = file.extension.lowercase()
        return when (type) {
            1 -> ext in FileTypeUtil.WORD_EXT
            2 -> ext in FileTypeUtil.EXCEL_EXT
            3 -> ext in FileTypeUtil.PPT_EXT
            4 -> ext in FileTypeUtil.PDF_EXT
            else -> ext in FileTypeUtil.WORD_EXT || ext in FileTypeUtil.EXCEL_EXT ||
                ext in FileTypeUtil.PPT_EXT || ext in FileTypeUtil.PDF_EXT || ext in FileTypeUtil.TXT_EXT
        }
    }
}
