/*
 * Bitmap helpers for the scan images: reading the EXIF turn, turning a bitmap, drawing repeated
 * text over a copy and writing a bitmap out as PNG. None of them draws into the bitmap it is
 * given.
 */
package app.location.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import androidx.exifinterface.media.ExifInterface
import java.io.File

object BitmapUtil {
    /** The rotation the file's EXIF data asks for, 0 when there is none. */
    fun getExifRotation(path: String): Int = try {
        // Mirrored and transposed orientations fall through to 0, like a plain image.
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        // An unreadable or missing file also gives 0, so callers never see an exception from this
        // method.
        0
    }

    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        // createBitmap sizes the result to the turned bounds, so a 90° turn of a 400×300 bitmap
        // comes back 300×400. Filtering smooths the resampled edges.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** A copy of the picture with the text drawn as a watermark across its lower part. */
    fun crop(context: Context, bitmap: Bitmap, text: String): Bitmap? {
        // The input may be immutable, so drawing goes into a mutable ARGB_8888 copy. The method
        // gives null when that copy cannot be made.
        val copy = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: return null
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(128, 255, 255, 255)
            textSize = copy.width / 16f
            setShadowLayer(2f, 1f, 1f, Color.argb(128, 0, 0, 0))
        }
        val canvas = Canvas(copy)
        // Rows start a third of the way down and repeat every third while they are above the
        // bottom edge. For a 1080×900 image, the text is drawn at y 300 and 600, at x 135, with a
        // text size of 67.5px.
        var y = copy.height / 3f
        while (y < copy.height) {
            canvas.drawText(text, copy.width / 8f, y, paint)
            y += copy.height / 3f
        }
        return copy
    }

    fun saveBitmap(bitmap: Bitmap, file: File): Boolean = try {
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument has no effect. The result is compress's own
        // success flag, and any exception gives false.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        false
    }
}
