package com.selritec.nat.portable.Utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Takes one photo with the system camera (MediaStore.ACTION_IMAGE_CAPTURE) into a file of the
 * app's files dir, handed to the camera through the app's FileProvider ("<package>.myFileProvider").
 * The caller forwards its onActivityResult; on RESULT_OK onPhoto gets the file's path.
 * fileName names the file; empty gives IMG_<time>.jpg, a new name per photo.
 */
class TakePhotoManager(
    private val context: Context,
    private val requestCode: Int,
    private val fileName: String,
    private val onPhoto: (String) -> Unit
) {
    private var photoFile: File? = null

    fun openCamera(fragment: Fragment) {
        val file = File(context.filesDir, fileName.ifEmpty { "IMG_${System.currentTimeMillis()}.jpg" })
        photoFile = file
        val uri = FileProvider.getUriForFile(context, context.packageName + ".myFileProvider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        fragment.startActivityForResult(intent, requestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != this.requestCode) return
        val file = photoFile ?: return
        photoFile = null
        if (resultCode == Activity.RESULT_OK && file.exists()) {
            onPhoto(file.absolutePath)
        } else {
            file.delete()
        }
    }
}
