/*
 * Moves IM files over HTTP. getSync downloads a URL into a local path with a blocking OkHttp call
 * and reports through callbacks. asyncPut reads a local file and sends it Base64-encoded to the
 * upload API. The result of the upload is delivered through the shared scheduler transformer. One
 * lazily created OkHttpClient serves all downloads.
 */
package com.eltavel.module.onlineoutser.utils

import com.eltavel.module.onlineoutser.db.entity.HytMessage
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import android.util.Base64
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.widget.ImageBoxView
import com.soldenia.common.util.SchedulesSwitch
import io.reactivex.Observable

/** Downloads of the IM files (pictures, voice), and uploads of local images to the platform. */
object FileHttpWorker {
    /**
     * Created on the first download and reused afterwards, so all calls share its connection pool.
     */
    private val client by lazy { OkHttpClient() }

    /** A file to fetch from url into path, with the tries left. */
    class GetInfo(val url: String, val path: String, val retry: Int = 3)

    /** Fetches the file on the calling thread; success(url, message) or fail(reason). */
    fun getSync(message: HytMessage, info: GetInfo, success: (String, HytMessage) -> Unit, fail: (String) -> Unit) {
        try {
            // execute() blocks the calling thread until the response arrives. use closes the
            // response on every path, including the early return.
            client.newCall(Request.Builder().url(info.url).build()).execute().use { res ->
                val body = res.body()
                // A non-2xx status or a missing body calls fail with "HTTP " and the status code,
                // and nothing is written.
                if (!res.isSuccessful || body == null) {
                    fail("HTTP ${res.code()}")
                    return
                }
                // Streams the body into the file and overwrites any file already at the path. An
                // exception here goes to fail through the catch below.
                File(info.path).outputStream().use { out -> body.byteStream().copyTo(out) }
                success(info.url, message)
            }
        } catch (e: Exception) {
            fail(e.toString())
        }
    }

    /** A local file (path) to upload for a user. */
    class PutInfo(val path: String, val userId: String?)

    /**
     * Uploads the file to the platform's file store off the main thread; success(url of the
     * stored file) or fail(error) on the main thread.
     */
    fun asyncPut(info: PutInfo, success: (String) -> Unit, fail: (Throwable) -> Unit) {
        /**
         * The file is read inside fromCallable, so the read runs on the thread the chain
         * subscribes on rather than the caller's thread.
         */
        Observable.fromCallable { File(info.path).readBytes() }
                .flatMap { bytes ->
                    val body = HashMap<String, String>()
                    body["fileName"] = File(info.path).name
                    // The whole file is held in memory and encoded. NO_WRAP keeps the Base64 text
                    // on one line, without line breaks.
                    body["file"] = Base64.encodeToString(bytes, Base64.NO_WRAP)
                    BaseModel().createFitApi(ImageBoxView.UploadApi::class.java).uploadImage(body)
                }
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe({ res ->
                    val url = res.data
                    // Success needs code 200 and a non-null data URL. Any other answer goes to
                    // fail with the server's msg, or with "upload failed" when msg is null.
                    if (res.code == 200 && url != null) success(url) else fail(IllegalStateException(res.msg ?: "upload failed"))
                }, fail)
    }
}
