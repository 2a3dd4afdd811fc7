/*
 * Holds one presentation template whose snake_case JSON keys map to fields through Gson
 * annotations, and wraps its server calls as suspend functions. Each call adapts a ResultCallback2
 * into a single coroutine resume. loadCfg fills total and imgExt from the preview config, and star
 * and unstar set the cached favourite flag that isStar returns before asking the server.
 */
package com.velritec.ppt.data.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.account.ApiClient
import kotlinx.parcelize.Parcelize
import app.callback.ResultCallback2
import app.util.AppUtils
import org.json.JSONObject
import app.dialog.ToastUtil
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@Parcelize
data class TemplateItem(
    val id: Int,
    val type: String,
    @SerializedName("tpl_type")
    val tplType: String,
    val createtime: Long,
    val title: String,
    val topic: String,
    val url: String,
    val thumburl: String,
    val val1: String,
    val lang: String,
    @SerializedName("file_url")
    val fileUrl: String,
    @SerializedName("thumb_url")
    val thumbUrl: String,
    @SerializedName("preview_cfg")
    val previewCfg: String,
    @SerializedName("preview_path")
    val previewPath: String,

    var total: Int? = null,
    var imgExt: String? = null,

    private var isStar: Boolean? = null
) : Parcelable {
    /**
     * Returns the cached flag when known, otherwise asks the server about this id alone; the
     * answer is not stored, so later calls query again until star or unstar sets it.
     */
    suspend fun isStar(): Boolean {
        this.isStar?.let { return it }
        return suspendCoroutine { cont ->
            ApiClient.getInstance().queryFavIds(listOf(id), object : ResultCallback2<JSONObject?> {
                override fun onError(data: Any?) {
                    // Failures resume with a CancellationException, so callers get an exception
                    // rather than a false result.
                    cont.resumeWithException(CancellationException())
                }

                override fun onSuccess(data: JSONObject?) {
                    // A non-empty list of favourites among the ids asked for means starred.
                    data?.optJSONArray("data")?.let {
                        cont.resume(it.length() > 0)
                        return
                    }
                    // Reached when data or its array is absent, and handled like a failed request.
                    onError(null)
                }
            })
        }
    }

    /**
     * Must return true before total and imgExt are relied on; on failure it shows an error toast
     * and returns false instead of throwing.
     */
    suspend fun loadCfg(): Boolean {
        return suspendCoroutine { cont ->
            AppUtils.getJsonFromUrl(previewCfg, object : ResultCallback2<JSONObject?> {
                override fun onError(data: Any?) {
                    ToastUtil.showErrorObj(data)
                    cont.resume(false)
                }

                override fun onSuccess(data: JSONObject?) {
                    total = data?.optInt("total")
                    imgExt = data?.optString("ext")

                    // The opt getters give defaults for missing keys, so this only trips when the
                    // response itself is null.
                    if (total == null || imgExt == null) {
                        onError(null)
                        return
                    }

                    cont.resume(true)
                }
            })
        }
    }

    suspend fun star(): Boolean {
        return suspendCoroutine { cont ->
            ApiClient.getInstance().addFav(id, object : ResultCallback2<Any?> {
                override fun onError(data: Any?) {
                    cont.resumeWithException(CancellationException())
                }

                override fun onSuccess(data: Any?) {
                    // Only a successful request updates the cached flag, and the result is the new
                    // starred state.
                    isStar = true
                    cont.resume(true)
                }
            })
        }
    }

    suspend fun unstar(): Boolean {
        return suspendCoroutine { cont ->
            ApiClient.getInstance().delFav(id, object : ResultCallback2<Any?> {
                override fun onError(data: Any?) {
                    cont.resumeWithException(CancellationException())
                }

                override fun onSuccess(data: Any?) {
                    isStar = false
                    // Resumes with false because it reports the new starred state, not whether the
                    // call succeeded.
                    cont.resume(false)
                }
            })
        }
    }
}
