/*
 * Runs an AI presentation flow: theme, text and file inputs held in LiveData become an outline,
 * and that outline, with a chosen template, becomes a generated pptx file saved locally. An
 * outline comes from one of three places: a remote default outline matched by theme title, a
 * streamed markdown outline parsed by md2json, or a one-shot request. All of them end in
 * createOutlineListener, which flattens the JSON into treeItemsLiveData. createPPT then rebuilds
 * JSON from that tree and sends it with the template field to generate. outlineStateLiveData and
 * createPPTStateLiveData each block a second run while one is executing, and mainEvent and
 * regenerateEvent become suffixes of analytics event names.
 */
package com.velritec.ppt.data.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import app.core.AppConfig
import app.core.RemoteConfig
import app.core.PrefStore
import app.core.AppUtils
import app.account.AccountManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velritec.ppt.data.Constants
import com.velritec.ppt.data.bean.ChapterBean
import com.velritec.ppt.data.bean.DefaultOutlineBean
import com.velritec.ppt.data.bean.ItemBean
import com.velritec.ppt.data.bean.PartBean
import com.velritec.ppt.data.bean.ResultBean
import com.velritec.ppt.data.bean.SectionBean
import com.velritec.ppt.data.bean.TemplateItem
import com.velritec.ppt.data.bean.TreeItem
import com.velritec.ppt.data.bean.TreeItemConverter
import com.priratra.globallibs.entity.ImageEntity

import api.AiApi
import app.account.ChatService

import app.filetype.FileTypeUtil

import com.priratra.globallibs.file.FileInfo
import app.files2.FileUtils

import app.callback.ResultCallback2
import app.callback.StreamCallback

import app.util.AppUtils.getJsonFromUrl


import app.files.FileRecordStore

import app.analytics.Analytics

import java.io.File

import app.dialog.ToastUtil

import strings.StringIds

import java.util.concurrent.CancellationException
import java.util.regex.Pattern

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class AiPPTViewModel : ViewModel() {

    // 默认类型为 -1 时，优先使用云端配置，其次本地缓存，都没有则为 "1"
    var apiType: String = if (AiApi.debugApiType == "-1") {
        val cloudType = RemoteConfig.getConfigString("aippt_type")
        if (!cloudType.isNullOrEmpty()) {
            // Saving the non-empty remote value lets a later launch fall back to it when the
            // remote config returns nothing.
            PrefStore.putString("aippt_type", cloudType)
            cloudType
        } else {
            val savedType = PrefStore.getString("aippt_type")
            if (!savedType.isNullOrEmpty()) savedType else "1"
        }
    } else {
        // This branch is also taken when debugApiType is null, because null is not equal to "-1",
        // and the !! then throws.
        AiApi.debugApiType!!
    }


    // 主题
    val themeLiveData = MutableLiveData<String>()

    // 文字输入
    val textLiveData = MutableLiveData<String>()

    // 文件输入
    val fileInfoLiveData = MutableLiveData<FileInfo?>(null)

    // 大纲文字
    val outlineJsonLiveData = MutableLiveData<String>()

    // 大纲树
    val treeItemsLiveData = MutableLiveData<List<TreeItem>>()

    // 0: 加载中，1：成功，2：失败
    val outlineStateLiveData = MutableLiveData<Int>()

    val pptKeyWordLiveData = MutableLiveData<String>()
    val pptStyleLiveData = MutableLiveData<JSONObject>()
    val pptColorLiveData = MutableLiveData<JSONObject>()

    val templateLiveData = MutableLiveData<ImageEntity>()

    /**
     * Only the first two entries change places between the two lists, and the first entry becomes
     * the default language below.
     */
    val languageList = run {
        if (AppUtils.isGlobal()) {
            listOf("en", "cn", "ja", "ru", "ko", "de", "fr", "pt", "es", "it", "th")
        } else {
            listOf("cn", "en", "ja", "ru", "ko", "de", "fr", "pt", "es", "it", "th")
        }
    }

    /**
     * Because this starts with a non-null value, streamOutline2 can read languageLiveData.value
     * with !! unless a caller later posts null.
     */
    val languageLiveData = MutableLiveData(languageList.first())

    // ppt创建状态：0创建中，1创建成功,2报错
    val createPPTStateLiveData = MutableLiveData<Int>()

    /**
     * Appended to every outline and PPT analytics event name; the setter only stores the value.
     */
    var mainEvent: String = ""
        set(value) {
            field = value
        }

    // 重新生成大纲时的事件标记
    var regenerateEvent: String = ""
        set(value) {
            field = value
        }

    // 默认大纲
    val defOutlines = run {
        // A mapped LiveData is only computed while it has an active observer, so createOutline can
        // match a default outline only when something observes this.
        RemoteConfig.observeConfig("outlines").map { json ->
            Gson().fromJson<List<DefaultOutlineBean>>(
                json as String?,
                object : TypeToken<List<DefaultOutlineBean>>() {}.type
            )
        }
    }
    /**
     * Read only by startCreatePPTV2, which accepts an ImageEntity or a TemplateItem here and
     * ignores templateLiveData.
     */
    var template: Any? = null

    /**
     * Shared end point for every outline source: it either posts the flattened tree and SUCCESS or
     * posts FAILURE, and postValue lets it be called from any thread.
     */
    private val createOutlineListener = object : ResultCallback2<JSONObject?> {
        override fun onSuccess(rootJson: JSONObject?) {
            val treeItems = rootJson?.let {
                TreeItemConverter.flattenJsonToTreeItems(it.toString())
            } ?: emptyList()
            // A root that flattens to a single item, or a null root that gives an empty list, is
            // reported as a failed outline.
            if (treeItems.size < 2) {
                var createOutlineEvent = "大纲创建失败-" + mainEvent
                if (regenerateEvent.isNotEmpty())
                    createOutlineEvent += "-$regenerateEvent"
                Analytics.logEvent(createOutlineEvent)
                outlineStateLiveData.postValue(Constants.FAILURE)
                return
            } else {
                var createOutlineEvent = "大纲创建成功-" + mainEvent
                if (regenerateEvent.isNotEmpty())
                    createOutlineEvent += "-$regenerateEvent"
                Analytics.logEvent(createOutlineEvent)
                treeItemsLiveData.postValue(treeItems)
                outlineStateLiveData.postValue(Constants.SUCCESS)
            }
        }

        override fun onError(e: Any?) {
            var createOutlineEvent = "大纲创建失败-" + mainEvent
            if (regenerateEvent.isNotEmpty())
                createOutlineEvent += "-$regenerateEvent"
            Analytics.logEvent(createOutlineEvent)
            ToastUtil.showErrorObj(e)
            outlineStateLiveData.postValue(Constants.FAILURE)
        }
    }

    /**
     * Suspends until requestPpt answers: success resumes with the returned string, while an error
     * shows a toast and resumes with CancellationException.
     */
    private suspend fun startCreatePPT() = suspendCoroutine<String> { cont ->
        val text = themeLiveData.value
            ?: textLiveData.value
            ?: ""
        val treeItems = treeItemsLiveData.value
        val template = templateLiveData.value
        val templateId = template?.id
        val outline = TreeItemConverter.reconstructJsonFromTreeItems(
            treeItems
        )?.let {
            TreeItemConverter.jsonRootToJsonString(it)
        } ?: run {
            // Thrown inside the suspendCoroutine block before any request is made, so it goes
            // straight to the caller.
            throw CancellationException()
        }

        AiApi.getInstance().requestPpt(
            apiType = apiType,
            text = text,
            outline = outline,
            templateId = templateId,
            callback = object : ResultCallback2<String> {
                override fun onSuccess(dataObj: String) {
                    cont.resume(dataObj)
                }

                override fun onError(error: Any?) {
                    ToastUtil.showErrorObj(error)
                    cont.resumeWithException(CancellationException())
                }
            }
        )
    }

    /**
     * Rebuilds the outline JSON from the current tree and returns generate's result, which
     * createPPT treats as a URL to copy from.
     */
    private suspend fun startCreatePPTV2(): String {
        val template = this.template
        val text = themeLiveData.value
            ?: textLiveData.value

        // 输出json
        var json = treeItemsLiveData.value.let {
            TreeItemConverter.reconstructJsonFromTreeItems(it)
        }?.let {
            TreeItemConverter.jsonRootToJsonString(it)
        } ?: run {
            throw CancellationException()
        }

        // ImageEntity ids go through toInt(); TemplateItem ids are passed as they are. Any other
        // template, including null, throws.
        if (template is ImageEntity) {
            return AiApi.getInstance().generate(
                "ai_ppt_generator",
                json,
                template.id.toInt()
            )
        } else if (template is TemplateItem) {
            return AiApi.getInstance().generate(
                "ai_ppt_generator",
                json,
                template.id
            )
        }

        throw RuntimeException("选择AiPPT模板异常")
    }

    /**
     * Parses outline markdown level by level: # sets the title, ## adds a part, ### adds a chapter
     * to the last part, and #### adds a section to the last chapter. A > line sets the subtitle
     * while the last header was level 1; otherwise it adds an item to the last section. Other
     * lines are ignored. For example, "# A", "> s", "## P", "### C", "#### S", "> x" give title A,
     * subtitle s, and part P holding chapter C, which holds section S with item x.
     */
    private fun md2json(str: String): String? {
        val lines = str.lines()
        val result = ResultBean("", "")
        var currentSection: SectionBean? = null
        var currentPart: PartBean? = null
        var currentChapter: ChapterBean? = null

        // 正则表达式：匹配标题行
        val headerPattern = Pattern.compile("^(#{1,4})\\s*(.*)$")
        // 正则表达式：匹配引用行
        val promptPattern = Pattern.compile("^>\\s*(.*)$")

        var currentLevel = -1 // 初始化为-1，表示还没有遇到任何标题

        for (line in lines) {
            val headerMatcher = headerPattern.matcher(line)
            if (headerMatcher.find()) {
                val level = headerMatcher.group(1)?.length ?: -1
                val title = headerMatcher.group(2) ?: ""
                currentLevel = level // 更新当前层级

                when (level) {
                    1 -> result.title = title
                    2 -> {
                        val part = PartBean(title, "")
                        result.parts.add(part)
                        currentPart = part
                    }

                    3 -> {
                        val chapter = ChapterBean(title, "")
                        // A chapter that comes before any part is not added anywhere, but it still
                        // becomes currentChapter, so sections under it are dropped too.
                        currentPart?.chapters?.add(chapter)
                        currentChapter = chapter
                    }

                    4 -> {
                        val section = SectionBean(title)
                        currentChapter?.sections?.add(section)
                        currentSection = section
                    }
                }
            } else {
                val promptMatcher = promptPattern.matcher(line)
                if (promptMatcher.find()) {
                    val prompt = promptMatcher.group(1) ?: ""
                    when (currentLevel) {
                        1 -> result.subtitle = prompt
                        else -> currentSection?.items?.add(ItemBean(prompt))
                    }
                }
            }
        }

        return Gson().toJson(result)
    }

    // 流式生成大纲
    private fun streamOutline2(text: String?, fileContent: String?) {
        var resultJson = ""
        val language = languageLiveData.value!!
        var title = ""
        AiApi.getInstance().streamOutline(text, fileContent, language, object : StreamCallback {
            override fun onError(o: Any?) {
                createOutlineListener.onError(o)
            }

            override fun onChunk(text: Any?) {
                val md = text.toString()
                val sb = StringBuilder()
                md.forEach {
                    if (it == '#') return@forEach
                    if (it == '>') return@forEach
                    sb.append(it)
                }
                var simpleMd = sb.toString()
                // removeSuffix strips "[DONE]" only when it is the exact end of the text.
                val purMd = md.removeSuffix("[DONE]")
                resultJson = md2json(purMd).orEmpty()
                val jsonObj = JSONObject(resultJson)
                val subtitleNow = jsonObj.optString("subtitle")
                // The report is sent once, on the first chunk that has both a subtitle and a
                // title; while the title stays empty, later chunks try again.
                if (subtitleNow.isNotEmpty() && title.isEmpty()) {
                    title = jsonObj.optString("title")
                    if (title.length > 0) {
                        // 如果返回了标题参数，调用一下上报接口
                        AiApi.getInstance()
                            .reportOutline(apiType, title, -1, -1, object : ResultCallback2<List<ImageEntity>> {
                                override fun onSuccess(dataObj: List<ImageEntity>) {
                                }

                                override fun onError(e: Any?) {
                                }
                            })
                    }
                }
                outlineJsonLiveData.postValue(simpleMd)
            }

            override fun onComplete(text: Any?) {
                val md = text.toString()
                AppUtils.logDebug("onEnd")
                val purMd = md.removeSuffix("[DONE]")
                resultJson = md2json(purMd).orEmpty()
                try {
                    // Text that md2json turns into invalid JSON is logged and reported as a
                    // failure with a null error.
                    createOutlineListener.onSuccess(JSONObject(resultJson))
                } catch (e: JSONException) {
                    AppUtils.logError(e)
                    createOutlineListener.onError(null)
                }
            }
        })

    }

    /**
     * Shows a localized loading text in place of streamed output, then makes one request whose
     * result goes to createOutlineListener.
     */
    private fun iSlideOutline(text: String) {
        val loadingText = AppConfig.context.getString(StringIds.outlineLoading)
        outlineJsonLiveData.postValue(loadingText)
        AiApi.getInstance().requestOutline(apiType, text, languageLiveData.value, createOutlineListener)
    }

    /**
     * Assigns LiveData values with setValue, so it must run on the main thread.
     */
    suspend fun createOutline(regenerate: Boolean = false) {
        if (regenerate) {
            // Reads the state of the previous run before this call changes it, which picks the
            // suffix for regenerating after a failure or after a success.
            regenerateEvent = when(outlineStateLiveData.value) {
                Constants.FAILURE -> "失败后重新生成"
                else -> "成功后重新生成"
            }
        } else {
            regenerateEvent = ""
        }
        // The text is cleared before the executing check, so a call made during a run still blanks
        // the text shown.
        outlineJsonLiveData.value = ""
        if (outlineStateLiveData.value == Constants.EXECUTING) return
        // 第一次进，已经生成过了
        if (!regenerate && treeItemsLiveData.value != null) {
            outlineStateLiveData.postValue(Constants.SUCCESS)
            return
        }
        // 检查默认模版
        if (!regenerate) {
            // The theme must equal a default outline's title exactly to skip AI generation.
            val def = defOutlines.value?.firstOrNull { it.title == themeLiveData.value }
            if (def != null) {
                outlineStateLiveData.value = Constants.EXECUTING
                // 从云端加载默认大纲
                getJsonFromUrl(def.url, object : ResultCallback2<JSONObject> {
                    override fun onSuccess(dataObj: JSONObject) {
                        // A coroutine is needed so delay can pace the reveal, and viewModelScope
                        // stops it when the ViewModel is cleared.
                        viewModelScope.launch {
                            val json = dataObj.toString()
                            val jsonTitle = dataObj.optString("title")
                            AiApi.getInstance()
                                .reportOutline(apiType, jsonTitle, -1, -1, object : ResultCallback2<List<ImageEntity>> {
                                    override fun onSuccess(dataObj: List<ImageEntity>) {
                                    }

                                    override fun onError(e: Any?) {
                                    }
                                })

                            val maxIndex = json.length - 1
                            // 每次多显示 steps 个字符
                            val steps = AccountManager.getInstance().isVip.let {
                                when(it) {
                                    true -> 50
                                    false -> 5
                                }
                            }

                            // For a 120-character JSON with step 5, i runs 0, 5, …, 115, so the
                            // full text is never shown this way before onSuccess builds the tree.
                            for (i in 0..maxIndex step steps) {
                                val truncatedJson = json.substring(0, i)
                                outlineJsonLiveData.postValue(extractTitleAndSubtitle(truncatedJson))
                                delay(Random.nextLong(0, 100))
                            }

                            createOutlineListener.onSuccess(dataObj)
                        }
                    }

                    override fun onError(e: Any?) {
                        createOutlineListener.onError(e)
                    }
                })
                // Returns while the download is still running; the listener sets the final state
                // later.
                return
            }
        }

        // AI 生成
        outlineStateLiveData.value = Constants.EXECUTING
        val textTheme = themeLiveData.value
        var text = if (!textTheme.isNullOrEmpty()) themeLiveData.value else textLiveData.value
        var fileInfo = fileInfoLiveData.value

        // txt当内容用
        if (fileInfo != null && FileTypeUtil.TXT_EXT.contains(fileInfo.fileExt)) {
            val txtContent = FileRecordStore.readText(fileInfo.fileUri)
            text = if (text == null) txtContent else text + "\n" + txtContent
            fileInfo = null
        }


        // 空文字、空文件
        if (text.isNullOrBlank() && fileInfo == null) {
            outlineStateLiveData.value = Constants.FAILURE
            return
        }


        // On error the listener reports the failure, and the CancellationException then leaves
        // createOutline, because this call sits outside the try below.
        val type = suspendCoroutine<String?> { cont ->
            AiApi.getInstance().requestType(object : ResultCallback2<String?> {
                override fun onSuccess(dataObj: String?) {
                    cont.resume(dataObj)
                }

                override fun onError(error: Any?) {
                    createOutlineListener.onError(error)
                    cont.resumeWithException(CancellationException())
                }
            })
        }
        try {
            // Type "0" streams markdown with any file content; other types make a one-shot text
            // request or a file request.
            if (type == "0") {
                val content = if (fileInfo != null) {
                    FileRecordStore.loadUri(fileInfo.fileUri)
                } else {
                    null
                }
                streamOutline2(text, content)
            } else {
                if (fileInfo == null) {
                    // text cannot be null here: with fileInfo null, the blank check above has
                    // already returned for null or blank text.
                    iSlideOutline(text!!)
                } else {
                    val content = FileRecordStore.loadUri(fileInfo.fileUri)
                    AiApi.getInstance().requestOutlineByFile(
                        apiType = apiType,
                        text = text ?: "",
                        fileUrl = content,
                        fileName = fileInfo.fullName,
                        language = languageLiveData.value,
                        callback = createOutlineListener
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            createOutlineListener.onError(null)
        }
    }

    /**
     * 提取title、subtitle和items的值
     */
    fun extractTitleAndSubtitle(json: String): String {
        val pattern = """"(?:title|subtitle|items)"\s*:\s*"([^"]*)""".toRegex()
        return pattern.findAll(json).map { it.groupValues[1] }.joinToString("\n")
    }

    /**
     * Does nothing while a creation is running; otherwise it runs generation, download and saving
     * in one coroutine.
     */
    fun createPPT() {
        if (createPPTStateLiveData.value != Constants.EXECUTING) {
            viewModelScope.launch {
                try {
                    createPPTStateLiveData.setValue(Constants.EXECUTING)
                    val url = startCreatePPTV2()
                    val rootFile = FileRecordStore.dir()

                    val treeItems = treeItemsLiveData.value
                    val firstItem = treeItems?.firstOrNull()
                    // The first tree item's title names the file, and "AiPPT" is used when the
                    // tree is null or empty.
                    val title = firstItem?.title ?: "AiPPT"
                    // simplePath is forced non-null below, so a null result throws and ends in the
                    // FAILURE state.
                    val simplePath = FileUtils.buildUniquePath(rootFile.absolutePath + "/", title, "pptx")
                    val tempFileName = FileRecordStore.newCachePath("pptx")      // 临时文件名
                    // The result is copied to a cache file first and then to the final path,
                    // overwriting any file already there.
                    FileRecordStore.copyToCache(url, tempFileName)
                    File(tempFileName).copyTo(File(simplePath!!), overwrite = true)
                    FileRecordStore.addAiPpt(simplePath)

                    ChatService.getInstance().notifyDocSaved(simplePath, url)
                    Analytics.logEvent("ppt创建成功-" + mainEvent)
                    createPPTStateLiveData.setValue(Constants.SUCCESS)
                } catch (e: Exception) {
                    Analytics.logEvent("ppt创建失败-" + mainEvent)
                    createPPTStateLiveData.setValue(Constants.FAILURE)
                }
            }
        }
    }

    /**
     * Returns the current tree as a JSON string, and throws CancellationException when it cannot
     * be rebuilt.
     */
    fun outlineJson(): String {
        val text = themeLiveData.value
            ?: textLiveData.value

        val treeItems = treeItemsLiveData.value
        val obj = TreeItemConverter.reconstructJsonFromTreeItems(
            treeItems
        ) ?: run {
            throw CancellationException()
        }
        return TreeItemConverter.jsonRootToJsonString(obj)
    }
}
