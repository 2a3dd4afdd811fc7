package utils

import app.core.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Network look-ups that the screens need before a download.
 */
object NetUtils {
    private val client by lazy { OkHttpClient() }

    /** Length of the resource at url from a HEAD request; -1 when it is not known. */
    suspend fun getContentLength(url: String): Long = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url(AppConfig.serverUrl(url)).head().build()).execute().use { response ->
                if (response.isSuccessful) response.header("Content-Length")?.toLongOrNull() ?: -1L else -1L
            }
        } catch (e: Exception) {
            -1L
        }
    }
}
