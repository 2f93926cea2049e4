/*
 * CropView draws a bitmap fitted and centred, and CropFrameView lets the finger move a rectangle.
 * crop maps frameRect from view pixels back to bitmap pixels through the same fit rectangle, so
 * both views must share one coordinate space. crop also needs a loaded image and a laid-out view.
 */
package com.jalvalia.smngsg.sdanemgseg.vijekwaeesg

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.location.util.BitmapUtil

/** Shows an image fitted to the view and cuts out the part under a frame. */
class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var bitmap: Bitmap? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    /** Loads the image, turned by its EXIF rotation; null clears it. */
    fun setFilePath(path: String?) {
        bitmap = path?.let { p ->
            BitmapFactory.decodeFile(p)?.let { b ->
                val degrees = BitmapUtil.getExifRotation(p)
                if (degrees == 0) b else BitmapUtil.rotate(b, degrees)
            }
        }
        invalidate()
    }

    /** Where the image is drawn in the view. */
    private fun imageRect(): RectF {
        val b = bitmap ?: return RectF()
        // Fit-centre example: a 1000×800 view and a 2000×1000 bitmap give scale min(0.5, 0.8) =
        // 0.5, a 1000×500 image and the rect (0, 150, 1000, 650).
        val scale = minOf(width / b.width.toFloat(), height / b.height.toFloat())
        val w = b.width * scale
        val h = b.height * scale
        return RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    /** The part of the image under the frame (in view coordinates), at the image's own size. */
    fun crop(frame: RectF): Bitmap {
        val b = bitmap ?: throw IllegalStateException("no image to crop")
        val shown = imageRect()
        // One factor serves both axes because fitting keeps the aspect ratio. Continuing the
        // example, frame (100, 200, 500, 600) maps to x 200..1000 and y 100..900, an 800×800 cut.
        val scale = b.width / shown.width()
        // coerceIn keeps the cut inside the bitmap and at least one pixel wide and tall, even for
        // a frame outside the image.
        val left = ((frame.left - shown.left) * scale).toInt().coerceIn(0, b.width - 1)
        val top = ((frame.top - shown.top) * scale).toInt().coerceIn(0, b.height - 1)
        val right = ((frame.right - shown.left) * scale).toInt().coerceIn(left + 1, b.width)
        val bottom = ((frame.bottom - shown.top) * scale).toInt().coerceIn(top + 1, b.height)
        return Bitmap.createBitmap(b, left, top, right - left, bottom - top)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let { canvas.drawBitmap(it, null, imageRect(), paint) }
    }
}

/** The crop frame: a rectangle whose nearest corner follows the finger. */
class CropFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val frameRect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Every size change resets the frame to the middle 80%, discarding the user's edits; e.g.
        // 1000×800 gives (100, 80, 900, 720).
        frameRect.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            val x = event.x.coerceIn(0f, width.toFloat())
            val y = event.y.coerceIn(0f, height.toFloat())
            // Each axis moves the edge on the finger's side of the centre, so the frame never
            // turns inside out. From (100, 80, 900, 720), a touch at (300, 700) sets left to 300
            // and bottom to 700.
            if (x < frameRect.centerX()) frameRect.left = x else frameRect.right = x
            if (y < frameRect.centerY()) frameRect.top = y else frameRect.bottom = y
            invalidate()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(frameRect, paint)
    }
}
