/*
 * Shared IM helpers: one Gson for message JSON, app-private folders for received images and voice,
 * and an MD5 hex digest.
 */
package com.eltavel.module.onlineoutser.im.utils

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.security.MessageDigest

/** The Gson of the IM messages' JSON. */
object JsonUtil {
    @JvmField
    val gson = Gson()
}

/** The folders of the IM files received. */
object LocalFileUtils {
    fun getImageFileDir(context: Context): String = dir(context, "im_image")

    fun getVoiceFileDir(context: Context): String = dir(context, "im_voice")

    private fun dir(context: Context, name: String): String {
        val d = File(context.filesDir, name)
        // Makes the folder on first use; the path is returned either way.
        d.mkdirs()
        return d.absolutePath
    }
}

/** MD5 of a text, in lower-case hex. */
object Md5 {
    /**
     * Each byte becomes two hex digits, so the result is 32 characters.
     */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
