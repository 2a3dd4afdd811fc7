package api

import app.account.PptOutlineManager
import app.callback.ResultCallback2
import app.callback.StreamCallback
import app.core.RemoteConfig
import com.priratra.globallibs.entity.ImageEntity
import org.json.JSONObject
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The AI side of PPT making, over the outline/PPT tasks of PptOutlineManager: outline by topic or by
 * file (ai_ppt task), the Markdown outline stream, themes for an outline title, and the PPT itself.
 */
class AiApi private constructor() {

    /**
     * How the outline is made: "0" streams Markdown, anything else runs the outline task. A debug
     * value set through the feedback command wins over the remote "aippt_type2".
     */
    fun requestType(callback: ResultCallback2<String?>) {
        val type = if (PptOutlineManager.apiType2Override != "-1") PptOutlineManager.apiType2Override
        else RemoteConfig.getConfigString("aippt_type2")
        callback.onSuccess(if (type.isNullOrEmpty()) "0" else type)
    }

    /** Markdown outline stream for the text and, when given, the document's content. */
    fun streamOutline(text: String?, fileContent: String?, language: String, callback: StreamCallback) {
        val topic = listOfNotNull(text, fileContent).joinToString("\n")
        PptOutlineManager.getInstance().generateDoc(topic, language, callback)
    }

    /** Outline tree (JSON) for a topic. */
    fun requestOutline(apiType: String, text: String, language: String?, callback: ResultCallback2<JSONObject?>) {
        PptOutlineManager.getInstance().createOutline(apiType, text, language, outlineResult(callback))
    }

    /** Outline tree (JSON) for an uploaded document (at fileUrl) and a brief. */
    fun requestOutlineByFile(
        apiType: String,
        text: String,
        fileUrl: String,
        fileName: String,
        language: String?,
        callback: ResultCallback2<JSONObject?>
    ) {
        PptOutlineManager.getInstance().createOutlineByFile(apiType, text, fileUrl, fileName, language, outlineResult(callback))
    }

    /** The themes that fit an outline title (the server also learns the title). */
    fun reportOutline(apiType: String, title: String, page: Int, size: Int, callback: ResultCallback2<List<ImageEntity>>) {
        PptOutlineManager.getInstance().listTemplates(apiType, title, object : ResultCallback2<Any?> {
            override fun onSuccess(result: Any?) {
                @Suppress("UNCHECKED_CAST")
                callback.onSuccess(result as List<ImageEntity>)
            }

            override fun onError(error: Any?) {
                callback.onError(error)
            }
        })
    }

    /** URL of the PPT made from the outline with the theme. */
    fun requestPpt(apiType: String, text: String, outline: String, templateId: String?, callback: ResultCallback2<String>) {
        PptOutlineManager.getInstance().createPpt(apiType, text, outline, templateId, object : ResultCallback2<Any?> {
            override fun onSuccess(result: Any?) {
                callback.onSuccess(result as String)
            }

            override fun onError(error: Any?) {
                callback.onError(error)
            }
        })
    }

    /** URL of the PPT that the generator kind makes from the outline JSON with the template. */
    suspend fun generate(kind: String, outline: String, templateId: Int): String = suspendCoroutine { cont ->
        requestPpt(kind, "", outline, templateId.toString(), object : ResultCallback2<String> {
            override fun onSuccess(result: String) {
                cont.resume(result)
            }

            override fun onError(error: Any?) {
                cont.resumeWithException(CancellationException())
            }
        })
    }

    /** The task answers the outline tree itself, or wrapped as {"result": tree}. */
    private fun outlineResult(callback: ResultCallback2<JSONObject?>) = object : ResultCallback2<Any?> {
        override fun onSuccess(result: Any?) {
            val json = result as? JSONObject
            callback.onSuccess(json?.optJSONObject("result") ?: json)
        }

        override fun onError(error: Any?) {
            callback.onError(error)
        }
    }

    companion object {
        /** "-1" unless a debug command fixed the api type. */
        @JvmStatic
        val debugApiType: String?
            get() = PptOutlineManager.apiTypeOverride

        private val shared by lazy { AiApi() }

        @JvmStatic
        fun getInstance(): AiApi = shared
    }
}
