package com.eltavel.module.onlineoutser.utils

import com.eltavel.module.onlineoutser.db.entity.HytMessage
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** Downloads of the IM files (pictures, voice). */
object FileHttpWorker {
    private val client by lazy { OkHttpClient() }

    /** A file to fetch from url into path, with the tries left. */
    class GetInfo(val url: String, val path: String, val retry: Int = 3)

    /** Fetches the file on the calling thread; success(url, message) or fail(reason). */
    fun getSync(message: HytMessage, info: GetInfo, success: (String, HytMessage) -> Unit, fail: (String) -> Unit) {
        try {
            client.newCall(Request.Builder().url(info.url).build()).execute().use { res ->
                val body = res.body()
                if (!res.isSuccessful || body == null) {
                    fail("HTTP ${res.code()}")
                    return
                }
                File(info.path).outputStream().use { out -> body.byteStream().copyTo(out) }
                success(info.url, message)
            }
        } catch (e: Exception) {
            fail(e.toString())
        }
    }
}
