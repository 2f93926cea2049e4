// Stand-in for CameraX (a camera device that cannot be had here): only the members the app calls.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.util.Size
import java.io.File
import java.util.concurrent.Executor

object AspectRatio {
    const val RATIO_4_3 = 0
    const val RATIO_16_9 = 1
}

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector(0)
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(1)
    }
}

/** What the use cases share: the size and rotation they were built with. */
abstract class UseCase(val targetResolution: Size?, var targetRotation: Int)

class ImageCaptureException(message: String) : Exception(message)

class ImageCapture private constructor(resolution: Size?, rotation: Int, var flashMode: Int) :
    UseCase(resolution, rotation) {
    var bound = false

    class Metadata {
        var isReversedHorizontal = false
    }

    class OutputFileOptions private constructor(val file: File, val metadata: Metadata) {
        class Builder(private val file: File) {
            private var metadata = Metadata()
            fun setMetadata(metadata: Metadata) = apply { this.metadata = metadata }
            fun build() = OutputFileOptions(file, metadata)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(output: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    class Builder {
        private var resolution: Size? = null
        private var rotation = 0
        private var flash = FLASH_MODE_OFF
        /**
         * The mode is ignored here, while in CameraX it chooses between quality and latency for
         * captures.
         */
        fun setCaptureMode(mode: Int) = this
        fun setFlashMode(mode: Int) = apply { flash = mode }
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        fun setTargetResolution(size: Size) = apply { resolution = size }
        fun build() = ImageCapture(resolution, rotation, flash)
    }

    /** Writes a plain grey image of the target size to the file, then reports it saved. */
    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            if (!bound) {
                callback.onError(ImageCaptureException("Not bound to a valid Camera"))
                return@execute
            }
            try {
                val size = targetResolution ?: Size(640, 480)
                val bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).drawColor(Color.GRAY)
                options.file.parentFile?.mkdirs()
                options.file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file)))
            } catch (e: Exception) {
                callback.onError(ImageCaptureException(e.message ?: "capture failed"))
            }
        }
    }

    companion object {
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
    }
}

class Preview private constructor(resolution: Size?, rotation: Int) : UseCase(resolution, rotation) {
    var surfaceProvider: Any? = null
        private set

    /**
     * The provider is only stored here, while in CameraX setting it starts streaming preview
     * frames into it.
     */
    fun setSurfaceProvider(provider: Any?) {
        surfaceProvider = provider
    }

    class Builder {
        private var resolution: Size? = null
        private var rotation = 0
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        fun setTargetResolution(size: Size) = apply { resolution = size }
        fun build() = Preview(resolution, rotation)
    }
}

class ImageInfo(val rotationDegrees: Int)

class ImageProxy(val imageInfo: ImageInfo) {
    /** The stand-in's frames hold no image buffer, so closing one has nothing to free. */
    fun close() {}
}

class ImageAnalysis private constructor(resolution: Size?, rotation: Int) : UseCase(resolution, rotation) {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    var analyzer: Analyzer? = null
        private set

    /**
     * The analyzer is only stored and the executor is ignored, so no frame ever reaches it;
     * CameraX calls the analyzer on the executor for each frame.
     */
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.analyzer = analyzer
    }

    class Builder {
        private var resolution: Size? = null
        private var rotation = 0
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        fun setTargetResolution(size: Size) = apply { resolution = size }
        fun build() = ImageAnalysis(resolution, rotation)
    }
}
