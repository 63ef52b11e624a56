/*
 * Opens the system camera without an output file, so it gets back the small bitmap in the result's
 * "data" extra. It writes that bitmap as a JPEG into the cache directory and hands the file path
 * to IDCardDiscriminate. The activity has no screen of its own: it finishes after the camera
 * returns, or at once when no camera app exists.
 */
package com.tormeria.doctor.patient_manager.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import java.io.File

/**
 * Takes a certificate photo with the system camera and hands the picture to IDCardDiscriminate.
 */
class CameraActivity : Activity() {

    private lateinit var photo: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The file name depends on the type, so type 1 writes cache/certificate_1.jpg. Each new
        // photo of the same type overwrites the last one.
        photo = File(cacheDir, "certificate_${intent.getIntExtra(TYPE, 0)}.jpg")
        val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no app able to capture, the screen closes and nothing is posted.
        if (capture.resolveActivity(packageManager) == null) {
            finish()
            return
        }
        startActivityForResult(capture, REQUEST_CAPTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The bitmap is read before the checks, and a cancelled capture or missing extra leaves it
        // null.
        val picture = data?.extras?.get("data") as? Bitmap
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && picture != null) {
            // The picture is written at JPEG quality 90, and use closes the stream even if
            // compress throws.
            photo.outputStream().use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            IDCardDiscriminate.discriminate(photo.absolutePath)
        }
        // finish runs on every result, so a cancel also closes the screen.
        finish()
    }

    companion object {
        private const val TYPE = "type"
        private const val REQUEST_CAPTURE = 1

        /** type 1: the front of an ID card. */
        fun openCertificateCamera(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, CameraActivity::class.java).putExtra(TYPE, type))
        }
    }
}
