/*
 * Drives an AI slide-deck flow in two phases: regenerate() builds an outline, and createPpt()
 * turns it into a saved pptx file. An outline can come from a preset fetched by URL, an uploaded
 * file, a one-shot request, or one of two streaming requests. Each path ends in the shared
 * OutlineCallback, which flattens the result into the outlines list and sets state. The streaming
 * paths work as producer and consumer: a stream callback fills a queue and stores the final text,
 * while a coroutine polls that queue to show progress in status. createPpt() reads outlines.value,
 * so it expects a finished outline; with none, buildOutlineJson passes null on.
 */
package com.velritec.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velritec.data.bean.ChapterBean
import com.velritec.data.bean.DefaultOutlineBean
import com.velritec.data.bean.ItemBean
import com.velritec.data.bean.OutlineBean
import com.velritec.data.bean.PartBean
import com.velritec.data.bean.ResultBean
import com.velritec.data.bean.SectionBean
import com.priratra.globallibs.entity.ImageEntity
import com.priratra.globallibs.file.FileInfo
import app.analytics.Analytics
import app.callback.ResultCallback2
import app.callback.StreamCallback
import app.account.PptOutlineManager
import app.core.AppConfig
import app.core.AppUtils
import app.core.RemoteConfig
import app.dialog.ToastUtil
import app.filetype.FileTypeUtil
import app.files.FileConverter
import app.files.FileRecordStore
import app.files2.FileUtils
import app.flow.UsageQuota
import app.http.HttpUtil
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

class AiPptViewModel : ViewModel() {

    /**
     * Read first when building request content; promptFallback is used only when this is null, so
     * an empty string here still wins.
     */
    val prompt = MutableLiveData<String?>()
    val promptFallback = MutableLiveData<String?>()
    /**
     * A file whose extension is in FileTypeUtil.TXT_EXT is read as text and merged into the
     * prompt; any other file is uploaded as bytes.
     */
    val fileInfo = MutableLiveData<FileInfo?>(null)
    /**
     * Progress text for the UI; the streaming and preset paths overwrite it on each tick with
     * partial titles or raw text.
     */
    val status = MutableLiveData<String?>()

    /**
     * Flat outline: entry 0 holds the deck title and subtitle, and each later entry carries a
     * 1-based nums path, e.g. [2,1] is the first chapter of the second part.
     */
    val outlines = MutableLiveData<List<OutlineBean>?>()
    val state = MutableLiveData<Int?>() // 1 成功 2 加载中 3 失败

    /**
     * Only the id is read, passed to createPpt as the user value.
     */
    val user = MutableLiveData<ImageEntity?>()

    val pptState = MutableLiveData<Int?>() // 1 成功 2 加载中 3 失败

    /**
     * The first entry becomes the initial value of language, so the list order sets the default.
     */
    val languages = if (AppUtils.isGlobal()) {
        listOf("en", "cn", "ja", "ru", "ko", "de", "fr", "pt", "es", "it", "th")
    } else {
        listOf("cn", "en", "ja", "ru", "ko", "de", "fr", "pt", "es", "it", "th")
    }

    /**
     * When apiTypeOverride is "-1", the remote "aippt_type" value is used, or "1" if it is empty.
     */
    var type = if (PptOutlineManager.apiTypeOverride == "-1") {
        RemoteConfig.getConfigString("aippt_type").ifEmpty { "1" }
    } else {
        PptOutlineManager.apiTypeOverride
    }
        private set

    // 大纲生成方式：0 非流式 1 流式 JSON 2 流式 Markdown
    private var subType = if (PptOutlineManager.apiType2Override == "-1") {
        // Used when apiType2Override is "-1", defaulting to "2" if the remote value is empty.
        RemoteConfig.getConfigString("aippt_type2").ifEmpty { "2" }
    } else {
        PptOutlineManager.apiType2Override
    }

    /**
     * Starts non-null; the streaming paths force-unwrap it with !!.
     */
    val language = MutableLiveData<String>(languages.first())

    // 预设大纲
    val defaultOutlines: LiveData<List<DefaultOutlineBean>> =
        RemoteConfig.getCfgLiveData("outlines").map {
            // Gson parses the remote "outlines" string; regenerate matches an entry whose title
            // equals the prompt exactly.
            Gson().fromJson<List<DefaultOutlineBean>>(
                it, object : TypeToken<List<DefaultOutlineBean>>() {}.type
            )
        }

    /**
     * Appended to every outline and ppt analytics event name.
     */
    var source: String = ""
    /**
     * Set only by regenerate and appended to outline event names when not empty.
     */
    var detail: String = ""
        private set

    /**
     * Single instance shared by all outline paths, so any path's success or failure lands in the
     * same outlines and state fields.
     */
    private val outlineCallback = OutlineCallback()

    /**
     * One-shot request; its result arrives later in outlineCallback.onSuccess.
     */
    private fun sendPromptRequest(content: String) {
        status.value = AppConfig.context.getString(R.string.generating_outline)
        PptOutlineManager.getInstance().createOutline(
            type, content, language.value, outlineCallback
        )
    }

    /**
     * Each heading's level is the count of leading '#' (1 to 4): level 1 sets the deck title, 2
     * adds a part, 3 adds a chapter to the latest part, 4 adds a section to the latest chapter.
     * Lines starting with '>' give the subtitle or section items, and all other lines are ignored.
     * For example, "# Deck", "> intro", "## P", "### C", "#### S", "> point" gives title Deck,
     * subtitle intro, and one section S with item point.
     */
    private fun convertMarkdownToJson(markdown: String): String? {
        val lines = markdown.lines()

        var resultBean = ResultBean("", "")
        var partBean: PartBean? = null
        var chapterBean: ChapterBean? = null
        var sectionBean: SectionBean? = null

        val titlePattern = Pattern.compile("^(#{1,4})\\s*(.*)$")
        val subtitlePattern = Pattern.compile("^>\\s*(.*)$")

        // Kept across lines, so a '>' line is classified by the most recent heading rather than by
        // its own text.
        var level = -1

        for (line in lines) {
            val matcherTitle = titlePattern.matcher(line)
            if (matcherTitle.find()) {
                level = matcherTitle.group(1)?.length ?: -1
                val title = matcherTitle.group(2) ?: ""

                when (level) {
                    3 -> {
                        // 章
                        chapterBean = ChapterBean(title, "")
                        // A chapter that comes before any part, or a section before any chapter,
                        // is dropped by the safe call.
                        partBean?.chapters?.add(chapterBean)
                    }

                    1 -> {
                        // 标题
                        resultBean.title = title
                    }

                    2 -> {
                        // 部分
                        partBean = PartBean(title, "")
                        resultBean.parts.add(partBean)
                    }

                    4 -> {
                        // 节
                        sectionBean = SectionBean(title)
                        chapterBean?.sections?.add(sectionBean)
                    }
                }
            } else {
                val matcherSubtitle = subtitlePattern.matcher(line)
                if (matcherSubtitle.find()) {
                    val subtitle = matcherSubtitle.group(1) ?: ""
                    // Becomes the subtitle only while the last heading was level 1; after any
                    // deeper heading, it becomes an item.
                    if (level == 1) {
                        // 副标题
                        resultBean.subtitle = subtitle
                    } else {
                        // 项
                        val items =
                            listOf(ItemBean(subtitle))
                        sectionBean?.items?.add(items.first())
                    }
                }
            }
        }
        // Serializes whatever was collected; text with no matching heading gives empty title and
        // subtitle and no parts.
        return Gson().toJson(resultBean)
    }

    /**
     * Rebuilds the nested tree from the flat list that parseOutlineTree produced, using nums.size
     * as the depth and nums values as 1-based parent indexes. For example, nums [1,2] appends a
     * chapter to parts[0], and [1,2,3] appends a section to parts[0].chapters[1]. Parents must
     * come before their children, which parseOutlineTree's order ensures. An empty list makes
     * first() throw NoSuchElementException; inside createPpt, that ends the coroutine and sets
     * pptState to 3.
     */
    private fun buildOutlineJson(outlines: List<OutlineBean>?): String? {
        if (outlines == null) {
            return null
        }
        try {
            val first = outlines.first()
            val result = ResultBean(first.title, first.subtitle)
            for (i in 1 until outlines.size) {
                val outline = outlines[i]
                val nums: MutableList<Int> = outline.nums
                val level = nums.size
                when (level) {
                    1 -> {
                        // part
                        result.parts.add(PartBean(outline.title, outline.subtitle))
                    }

                    2 -> {
                        // chapter
                        result.parts[nums[0] - 1].chapters
                            .add(ChapterBean(outline.title, outline.subtitle))
                    }

                    3 -> {
                        // section
                        val chapter =
                            result.parts[nums[0] - 1].chapters[nums[1] - 1]
                        chapter.sections.add(
                            SectionBean(
                                outline.title,
                                mutableListOf(ItemBean(outline.subtitle))
                            )
                        )
                    }
                }
            }
            return Gson().toJson(result)
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Suspends until ContinuationCallback resumes it; createPpt uses the returned string as the
     * source passed to copyToCache. An error resumes with CancellationException instead.
     */
    private suspend fun submitOutlineRequest(): String {
        // Both values null gives an empty string, not a failure.
        val content = prompt.value ?: promptFallback.value ?: ""
        val outlineList = outlines.value
        val uidValue = user.value?.id
        val outlineJson = buildOutlineJson(outlineList)

        return suspendCoroutine { continuation ->
            PptOutlineManager.getInstance().createPpt(
                type, content, outlineJson, uidValue, ContinuationCallback(continuation)
            )
        }
    }

    /**
     * Chunks from the stream callback are queued, and the final result is stored in outlineJson.
     * Each tick, the coroutine removes up to 5 chunks and shows titles from only the last one
     * removed. With 7 chunks queued, the first tick shows chunk 5 and the next shows chunk 7. Once
     * the result is stored and the queue is empty, the result is parsed as the outline.
     */
    private fun streamOutlineMarkdown(content: String) {
        val dataQueue: ArrayDeque<String> = ArrayDeque()
        var outlineJson = ""

        viewModelScope.launch {
            try {
                while (true) {
                    // The loop ends once the final result has been stored and every queued chunk
                    // has been shown, or once the outline has failed. A result that never arrives
                    // keeps it polling until viewModelScope is cancelled.
                    if (outlineJson.isNotEmpty() && dataQueue.isEmpty()) {
                        break
                    }
                    // State 3 is set by outlineCallback.onError, which the stream callback's
                    // onError also reaches; the loop then stops without parsing.
                    if (state.value == 3) {
                        return@launch
                    }
                    // A random 0 to 99 ms pause gives the typewriter pacing.
                    delay(Random.nextLong(0, 100))

                    var data = ""
                    for (i in 0 until 5) {
                        dataQueue.removeFirstOrNull()?.let {
                            data = it
                        }
                    }
                    if (data.isNotEmpty()) {
                        status.value = extractTitles(data)
                    }
                }
                // Invalid JSON throws JSONException, which is reported as a failure through
                // onError(null).
                outlineCallback.handleOutlineJson(JSONObject(outlineJson))
            } catch (e: JSONException) {
                e.printStackTrace()
                outlineCallback.onError(null)
            }
        }

        PptOutlineManager.getInstance().generateOutlineAsync(
            content, language.value!!, StreamJsonCallback(dataQueue, { outlineJson = it })
        )
    }

    /**
     * Same polling loop as streamOutlineMarkdown, but it shows the raw chunk text with every '#'
     * and '>' character removed. For example, "## Part" becomes " Part". The stored final result
     * is JSON converted from Markdown by StreamMarkdownCallback.
     */
    private fun streamOutlineText(content: String) {
        val dataQueue: ArrayDeque<String> = ArrayDeque()
        var outlineJson = ""

        viewModelScope.launch {
            try {
                while (true) {
                    if (outlineJson.isNotEmpty() && dataQueue.isEmpty()) {
                        break
                    }
                    if (state.value == 3) {
                        return@launch
                    }
                    delay(Random.nextLong(0, 100))

                    var data = ""
                    for (i in 0 until 5) {
                        dataQueue.removeFirstOrNull()?.let {
                            data = it.filter { !it.equals('#') && !it.equals('>') }
                        }
                    }
                    if (data.isNotEmpty()) {
                        status.value = data
                    }
                }
                outlineCallback.handleOutlineJson(JSONObject(outlineJson))
            } catch (e: JSONException) {
                e.printStackTrace()
                outlineCallback.onError(null)
            }
        }

        PptOutlineManager.getInstance().generateDoc(
            content, language.value!!, StreamMarkdownCallback(dataQueue, { outlineJson = it })
        )
    }

    /**
     * Flattens the tree depth-first into root, part, chapter and section entries with nums paths.
     * One part with one chapter and two sections gives 5 entries: root, [1], [1,1], [1,1,1] and
     * [1,1,2]. The input may be wrapped in "result" or not. Any missing key, or a section with an
     * empty items array, throws JSONException and returns an empty list, which handleOutlineJson
     * counts as failure.
     */
    private fun parseOutlineTree(data: JSONObject?): List<OutlineBean> {
        if (data == null) {
            return ArrayList()
        }
        val outlineList: MutableList<OutlineBean> = mutableListOf()
        var nums: ArrayList<Int>
        try {
            val jsonObject = data.optJSONObject("result") ?: data
            outlineList.add(
                OutlineBean(
                    jsonObject.getString("title"), jsonObject.getString("subtitle")
                )
            )

            val partsArray = jsonObject.getJSONArray("parts")
            for (i in 0 until partsArray.length()) {
                nums = ArrayList<Int>()
                val partObject = partsArray.getJSONObject(i)
                nums.add(i + 1)
                outlineList.add(
                    OutlineBean(
                        partObject.getString("title"),
                        partObject.getString("subtitle"),
                        nums
                    )
                )

                val chaptersArray = partObject.getJSONArray("chapters")
                for (j in 0 until chaptersArray.length()) {
                    val chapterObject = chaptersArray.getJSONObject(j)
                    nums = ArrayList<Int>()
                    nums.add(i + 1)
                    nums.add(j + 1)
                    outlineList.add(
                        OutlineBean(
                            chapterObject.getString("title"),
                            chapterObject.getString("subtitle"),
                            nums
                        )
                    )

                    val sectionsArray = chapterObject.getJSONArray("sections")
                    for (k in 0 until sectionsArray.length()) {
                        val sectionObject = sectionsArray.getJSONObject(k)
                        nums = ArrayList<Int>()
                        nums.add(i + 1)
                        nums.add(j + 1)
                        nums.add(k + 1)
                        val subtitle =
                            sectionObject.getJSONArray("items").getJSONObject(0).getString("title")
                        outlineList.add(
                            OutlineBean(
                                sectionObject.getString("title"),
                                subtitle,
                                nums
                            )
                        )
                    }
                }
            }
            return outlineList
        } catch (e: JSONException) {
            e.printStackTrace()
            return ArrayList()
        }
    }

    /**
     * The checks run in order: skip while loading, reuse an existing outline, try a preset, then
     * send a new request. Passing true forces a new request even when an outline exists, skips
     * presets, and tags analytics with the prior outcome.
     */
    fun regenerate(isAfterCreated: Boolean = false) {
        detail = if (isAfterCreated) {
            // Tags read "regenerate after success" or "regenerate after failure", chosen by
            // whether the last state was 3.
            if (state.value != 3) "成功后重新生成" else "失败后重新生成"
        } else {
            ""
        }

        // The status is cleared at once, before any new message is set.
        status.value = ""
        // State 2 means a request is in flight, so a second call returns here; status has already
        // been cleared.
        if (state.value == 2) {
            return
        }

        // An outline already exists, so it is shown again by marking success, with no new request.
        if (!isAfterCreated && outlines.value != null) {
            state.value = 1
            return
        }

        if (!isAfterCreated) {
            val defaultOutline = defaultOutlines.value?.firstOrNull { it.title == prompt.value }
            if (defaultOutline != null) {
                state.postValue(2)

                HttpUtil.getJsonFromUrl(
                    defaultOutline.url,
                    object : ResultCallback2 {
                        override fun onSuccess(data: Any) {
                            typewrite(data as JSONObject)
                        }

                        override fun onError(data: Any?) {
                            outlineCallback.onError(data)
                        }

                        // Shows the serialized JSON five characters at a time, then passes the
                        // full object to handleOutlineJson. For a 12-character string, the range
                        // 0..11 step 5 gives 0, 5 and 10, so prefixes of 0, 5 and 10 characters
                        // are shown. An empty string makes last negative, so it finishes at once.
                        fun typewrite(outlineTree: JSONObject) {
                            viewModelScope.launch {
                                val outlineTreeStr = outlineTree.toString()
                                val intRange = 0..outlineTreeStr.length - 1 step 5
                                val lastIndex = intRange.last

                                if (lastIndex < 0) {
                                    outlineCallback.handleOutlineJson(outlineTree)
                                    return@launch
                                }
                                var currentIndex = 0
                                while (true) {
                                    outlineTreeStr.substring(0, currentIndex).let {
                                        status.value = extractTitles(it)
                                    }
                                    delay(Random.nextLong(0, 100))

                                    if (currentIndex == lastIndex) {
                                        break
                                    }
                                    currentIndex += 5
                                }
                                outlineCallback.handleOutlineJson(outlineTree)
                            }
                        }
                    })
                return
            }
        }

        // From here on, a new request is made from the prompt and/or the file.
        state.value = 2

        var content: String? = prompt.value ?: promptFallback.value
        val file = fileInfo.value
        if (file != null && FileTypeUtil.TXT_EXT.contains(file.fileExt)) {
            val fileContent = FileRecordStore.readText(file.fileUri)
            // For example, prompt "Topic" plus file text "body" gives "Topic\nbody"; an empty
            // prompt uses the file text alone.
            content = if (content.isNullOrEmpty()) fileContent else "$content\n$fileContent"
        }

        // Fails only when there is no text and no file; a non-text file with no prompt still goes
        // ahead with empty content.
        if (content.isNullOrEmpty() && file == null) {
            state.postValue(3)
            return
        }

        if (file != null && !FileTypeUtil.TXT_EXT.contains(file.fileExt)) {
            // A "doc" file is converted by FileConverter before upload. Any exception in this
            // coroutine reaches invokeOnCompletion and is reported as an outline failure.
            viewModelScope.launch {
                var fileData = FileRecordStore.loadUri(file.fileUri)
                if (file.fileExt == "doc") {
                    fileData = FileConverter.convertToDocx(fileData, file.fileExt)
                }
                PptOutlineManager.getInstance().createOutlineByFile(
                    type,
                    content ?: "",
                    fileData,
                    file.getFullName(),
                    language.value,
                    outlineCallback
                )
            }.invokeOnCompletion {
                if (it != null) {
                    outlineCallback.onError(null)
                }
            }
            return
        }

        // Picks the generation mode; any value other than "0", "1" or "2" fails at once.
        if (subType == "0") {
            sendPromptRequest(content!!)
        } else if (subType == "1") {
            streamOutlineMarkdown(content!!)
        } else if (subType == "2") {
            streamOutlineText(content!!)
        } else {
            outlineCallback.onError(null)
        }
    }

    /**
     * Saves the result under a path from FileUtils.buildUniquePath in the user files directory.
     * The name comes from the outline's root title, or "AiPPT" when there is none. Any exception,
     * including the CancellationException from a failed request, reaches invokeOnCompletion and
     * sets pptState to 3.
     */
    fun createPpt() {
        if (pptState.value == 2) {
            return
        }

        viewModelScope.launch {
            pptState.postValue(2)
            val path = submitOutlineRequest()
            val outPath = FileUtils.buildUniquePath(
                UsageQuota.getInstance()
                    .getMyFilesDir(), outlines.value?.firstOrNull()?.title
                    ?: "AiPPT", "pptx"
            )
            FileRecordStore.copyToCache(path, outPath)
            FileRecordStore.addRecord(outPath)
            Analytics.logEvent("ppt创建成功-$source")
            pptState.postValue(1)
        }.invokeOnCompletion {
            if (it != null) {
                Analytics.logEvent("ppt创建失败-$source")
                pptState.postValue(3)
            }
        }
    }

    /**
     * Captures the quoted value after a "title", "subtitle" or "items" key up to the next quote,
     * so a cut-off string still shows its partial text. For example,
     * {"title":"Deck","parts":[{"title":"Intr gives "Deck\nIntr". An "items" key followed by an
     * array does not match.
     */
    fun extractTitles(json: String): String {
        val pattern = Regex("\"(?:title|subtitle|items)\"\\s*:\\s*\"([^\"]*)")
        return pattern.findAll(json).joinToString("\n") { it.groupValues[1] }
    }

    /**
     * Shared ending for every outline path: it logs the analytics event, then sets state with
     * LiveData setValue, which must run on the main thread.
     */
    private inner class OutlineCallback : ResultCallback2 {
        override fun onSuccess(data: Any) {
            handleOutlineJson(data as JSONObject?)
        }

        override fun onError(data: Any?) {
            var desc = "大纲创建失败-$source"
            if (detail.isNotEmpty()) {
                desc = "$desc-$detail"
            }
            Analytics.logEvent(desc)

            ToastUtil.showErrorObj(data)

            state.value = 3
        }

        fun handleOutlineJson(outlineObj: JSONObject?) {
            val chapters = parseOutlineTree(outlineObj)
            // Fewer than 2 entries means only the root, or a parse that returned an empty list.
            if (chapters.size < 2) {
                var desc = "大纲创建失败-$source"
                if (detail.isNotEmpty()) {
                    desc = "$desc-$detail"
                }
                Analytics.logEvent(desc)
                state.value = 3
            } else {
                var desc = "大纲创建成功-$source"
                if (detail.isNotEmpty()) {
                    desc = "$desc-$detail"
                }
                Analytics.logEvent(desc)
                outlines.value = chapters
                state.value = 1
            }
        }
    }

    /**
     * Bridges the callback API into submitOutlineRequest's continuation; each request must call
     * exactly one method, once, because resuming a continuation twice throws.
     */
    private inner class ContinuationCallback(private val continuation: Continuation<String>) :
        ResultCallback2 {
        override fun onSuccess(data: Any) {
            resumeWithData(data as String)
        }

        override fun onError(data: Any?) {
            ToastUtil.showErrorObj(data)
            continuation.resumeWithException(CancellationException())
        }

        fun resumeWithData(outlineId: String) {
            continuation.resume(outlineId)
        }
    }

    /**
     * Queues each chunk as it arrives; storing the complete result ends the polling loop in
     * streamOutlineMarkdown.
     */
    private inner class StreamJsonCallback(
        private val dataQueue: ArrayDeque<String>,
        private val setOutlineJson: (String) -> Unit
    ) : StreamCallback {
        override fun onError(errorData: Any?) {
            outlineCallback.onError(errorData)
        }

        override fun onChunk(data: Any?) {
            appendJsonChunk(data as String)
        }

        override fun onComplete(result: Any?) {
            storeJson(result as String)
        }

        fun storeJson(data: String) {
            setOutlineJson(data)
        }

        fun appendJsonChunk(data: String) {
            dataQueue.add(data)
        }
    }

    /**
     * Removes a trailing "[DONE]" marker from chunks and from the final text; the final text is
     * converted from Markdown to JSON before it is stored.
     */
    private inner class StreamMarkdownCallback(
        private val dataQueue: ArrayDeque<String>,
        private val setOutlineJson: (String) -> Unit
    ) : StreamCallback {
        override fun onError(errorData: Any?) {
            outlineCallback.onError(errorData)
        }

        override fun onChunk(data: Any?) {
            appendMarkdownChunk(data as String)
        }

        override fun onComplete(result: Any?) {
            storeMarkdown(result as String)
        }

        fun storeMarkdown(data: String) {
            setOutlineJson(convertMarkdownToJson(data.removeSuffix("[DONE]")) ?: "")
        }

        fun appendMarkdownChunk(data: String) {
            dataQueue.add(data.removeSuffix("[DONE]"))
        }
    }
}
