package com.selritec.nat.portable.Utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

object FileUtil {
    private const val MAX_SIDE = 1280

    /**
     * The one file the ID card camera writes its picture to and OCR reads it from.
     */
    fun getSaveFile(context: Context): File = File(context.filesDir, "pic.jpg")

    /**
     * Scales the photo at path down to at most 1280 px on its longer side, turns it upright by its
     * EXIF orientation and writes it back in place as JPEG (quality 80). Returns the path; a file
     * that is no picture is left as it is.
     */
    fun compressImage(path: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: return path
        val degrees = when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        val upright = if (degrees == 0f) bitmap else
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
        FileOutputStream(path).use { upright.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return path
    }
}
