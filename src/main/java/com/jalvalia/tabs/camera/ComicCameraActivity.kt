/*
 * Runs a CameraX preview, still capture and frame analyzer bound to the activity's lifecycle, and
 * turns each saved shot into a result for the caller or a preview screen. initView waits for the
 * PreviewView to be laid out, records its display id and calls startCamera, which builds the use
 * cases, binds them and sets cameraBound; the shutter handler then calls takePhoto, or startCamera
 * if nothing is bound yet. takePhoto writes a PNG under picturePath on cameraExecutor, then on the
 * UI thread shows it and passes its Uri to processCapturedImage, which may overwrite it with a
 * mirrored copy and then returns 601 or opens PreviewActivity, finishing either way. flashMode,
 * cameraSelector and the capture's target rotation are shared state: the display and orientation
 * listeners retarget the current imageCapture, while startCamera rebuilds it from the current
 * flash mode and selector.
 */
package com.jalvalia.tabs.camera

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.tj.weather.cool.R
import com.jalvalia.tabs.base.BaseActivity

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

import app.location.util.BitmapUtil
import com.jalvalia.tabs.photo.bean.Photo
import com.weather.tabs.camera.ModeIconObserver
import com.weather.tabs.camera.MultiModeAction
import com.weather.tabs.camera.PanelToggleAction
import com.weather.tabs.camera.ScanMediaStoreAction
import com.weather.tabs.camera.SingleModeAction
import app.location.util.ViewClickBinder


import app.location.util.TempImageFiles
import app.location.util.PrefsUtils
import app.camera.util.CameraScanLauncher

class ComicCameraActivity : BaseActivity() {


    private var preview: Preview? = null

    /**
     * Becomes true only after bindToLifecycle returns without throwing, and nothing here sets it
     * back to false; the shutter handler and setCameraEnabled read it to choose between capturing
     * and starting the camera.
     */
    internal var cameraBound: Boolean = false
    /**
     * Created in initView before startCamera is posted, because both the analyzer and the capture
     * callbacks run on it; shut down in onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService
    private var cameraProvider: ProcessCameraProvider? = null
    private var savedUri: Uri? = null
    /**
     * Null until startCamera's listener runs, and replaced with a new instance on every
     * startCamera call, so the rotation listeners and the flash toggle always act on the latest
     * one.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Only ever holds DEFAULT_FRONT_CAMERA or DEFAULT_BACK_CAMERA here; takePhoto and
     * processCapturedImage compare against these constants to choose mirroring.
     */
    private var cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    /**
     * Stays -1 until the posted callback in initView runs, so displayListener ignores every
     * display change before the preview is attached.
     */
    private var displayId = -1

    /**
     * The observer runs on every assignment, even of an unchanged value, so setting FLASH_MODE_OFF in initView
     * also sets the icon.
     */
    private val flashModeDelegate = Delegates.observable<Int>(ImageCapture.FLASH_MODE_OFF){ _, _, newValue ->
        findViewById<ImageView>(R.id.bsry_awig).setImageResource(if (newValue == ImageCapture.FLASH_MODE_ON) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
    }

    var flashMode by flashModeDelegate

    /**
     * Each processed capture appends its target path, and the whole list goes to PreviewActivity.
     */
    private val imageUriList = ArrayList<String>()

    private val displayManager by lazy {
        getSystemService(DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * Lazily created on the first enable in onStart and disabled in onDestroy.
     */
    private val orientationListener by lazy {
        object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                // Maps device degrees to a Surface rotation, with 90 and 270 swapped: a reading of
                // 100 falls in 45..134 and gives ROTATION_270, 250 gives ROTATION_90, and 20 or
                // 350 give ROTATION_0.
                val rotation = when (orientation) {
                    in 45..134 -> Surface.ROTATION_270
                    in 135..224 -> Surface.ROTATION_180
                    in 225..314 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                imageCapture?.targetRotation = rotation
            }
        }
    }

    /**
     * Lazy, so resources are read on first use; takePhoto creates this directory when it is
     * missing.
     */
    private val picturePath by lazy {
        TempImageFiles.getDir().path + "/" + resources.getString(R.string.app_name)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_comic_camera
    }

    /**
     * Keeps the capture rotation in sync when the preview's display rotates.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // Evaluates to Unit when the preview view is not found, and retargets the capture only for
        // the display recorded in displayId.
        override fun onDisplayChanged(displayId: Int) = findViewById<PreviewView>(R.id.hrhwf_tucnm)?.let { view ->
            if (displayId == this@ComicCameraActivity.displayId) {
                Log.d(TAG, "Rotation changed: ${view.display.rotation}")
                imageCapture?.targetRotation = view.display.rotation
            }
        } ?: Unit
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsUtils.put("isFirst",true)
        PrefsUtils.put("isFirst3",true)

        val isTake=intent.getBooleanExtra("isTake",false)
        // The counter stops at 10: a stored 9 becomes 10, and a stored 10 is left unchanged.
        var size: Int = PrefsUtils.getInt("comera_dialog_count", 0)
        if (size < 10) {
            ++size
            PrefsUtils.putInt("comera_dialog_count", size)
        }
        cameraExecutor = Executors.newSingleThreadExecutor()
        displayManager.registerDisplayListener(displayListener, null)

        flashMode = ImageCapture.FLASH_MODE_OFF
        // post defers the work until the PreviewView is attached, so its display is available here
        // and in startCamera, which reads rotation and metrics from it.
        findViewById<PreviewView>(R.id.hrhwf_tucnm).post {
            findViewById<PreviewView>(R.id.hrhwf_tucnm).display.displayId.also {
                displayId = findViewById<PreviewView>(R.id.hrhwf_tucnm).display.displayId
            }
            startCamera()
        }


        // The toggle runs inside the innermost launch callback, after both launch calls.
        findViewById<ImageView>(R.id.bsry_awig).setOnClickListener {
            CameraScanLauncher.launch(this, "wordrobe_camera", false,2){

                CameraScanLauncher.launch(this){
                    // startCamera reads flashMode, so the choice survives a camera switch.
                    flashMode = if (flashMode == ImageCapture.FLASH_MODE_OFF) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF
                    // Updates the already built capture without rebinding.
                    imageCapture?.flashMode = flashMode
                }
            }
        }

        findViewById<ImageView>(R.id.feytow).setOnClickListener {
            finish()
        }

        // Switching camera also runs inside two nested launch callbacks, and toggleCamera rebinds
        // everything.
        ViewClickBinder.bindClick( findViewById<ImageView>(R.id.motikxg_airqobh),object : ViewClickBinder.ClickHandler {
            override fun execute() {
                CameraScanLauncher.launch(this@ComicCameraActivity, "wardrobe_camera1", false,2){

                    CameraScanLauncher.launch(this@ComicCameraActivity){
                        toggleCamera()
                    }
                }

            }
        })

        ViewClickBinder.bindClick( findViewById<ImageView>(R.id.bvyshp_hhvrk),object : ViewClickBinder.ClickHandler {
            @SuppressLint("CheckResult")
            override fun execute() {
                CameraScanLauncher.launch(this@ComicCameraActivity, "wardrobe_camera1", false,2){

                    CameraScanLauncher.launch(this@ComicCameraActivity, "wardrobe_pic1", true,1){

                        // Any exception, such as takePhoto's IllegalStateException when
                        // imageCapture is still null, is caught and dropped, so the press has no
                        // visible effect.
                        try {
                            if (cameraBound) {
                                takePhoto()
                            } else {
                                startCamera()
                            }
                        }catch (e:Exception){

                        }
                    }
                }
            }
        })

    }

    override fun initData() {
        // Defaults to 0 when the intent carries no contentType.
        contentType = intent.getIntExtra("contentType", 0)
        findViewById<ImageView>(R.id.elsaq_ssvxdnc).setOnClickListener { PanelToggleAction(this)() }
        findViewById<ImageView>(R.id.fjdm).setOnClickListener {
            // captureMode 1 runs SingleModeAction; any other value runs MultiModeAction.
            if (captureMode == 1) SingleModeAction(this)() else MultiModeAction(this)()
        }
        findViewById<RadioButton>(R.id.bttadsy).setOnClickListener { ScanMediaStoreAction(this)() }
    }

    // The scan-mode state the camera helpers read and set.
    private var contentType = 0
    private var selectionIndex = 0
    /**
     * ModeIconObserver starts at 1; setCaptureMode is the only writer here and passes an Int, so
     * the cast in captureMode holds.
     */
    private var captureModeIcon: Any by ModeIconObserver(1, this)
    private val captureMode: Int get() = captureModeIcon as Int

    fun getImageCapture() = imageCapture
    fun getContentType() = contentType
    fun setContentType(type: Int) {
        contentType = type
    }
    /**
     * A value of 1 selects the retake path in onActivityResult and processCapturedImage.
     */
    fun getEntryMode() = intent.getIntExtra("isagin", 0)
    fun getSelectorNumber() = intent.getIntExtra("isSelectorqNumber", 0)
    fun setCaptureMode(mode: Int) {
        captureModeIcon = mode
    }
    fun setSelectionIndex(index: Int) {
        selectionIndex = index
    }

    /** Shows the mode row for a chosen scan type, hides it once a type is set. */
    fun updateModeLayoutOf(index: Int) {
        // For index 0 the radio is unchecked and the mode row visible; for index 2 it is checked
        // and the row is gone.
        findViewById<RadioButton>(R.id.bttadsy).isChecked = index != 0
        findViewById<LinearLayout>(R.id.ugelt_spvyg).visibility = if (index == 0) View.VISIBLE else View.GONE
    }

    /**
     * Re-enables the shutter and binds the camera if that has not yet succeeded.
     */
    fun setCameraEnabled() {
        findViewById<ImageView>(R.id.bvyshp_hhvrk).isEnabled = true
        if (!cameraBound) startCamera()
    }

    /** A photo picked instead of taken: a retake answers 601, otherwise it is previewed. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns when the result carries no Photo, before the request and result codes are
        // checked.
        val photo = data?.getParcelableExtra<Photo>("photos") ?: return
        if (requestCode != 700 || resultCode != 701) return
        if (getEntryMode() == 1) {
            setResult(601, data)
        } else {
            // Null paths become an empty list, so PreviewActivity still receives a list.
            startActivity(Intent(this, PreviewActivity::class.java).putStringArrayListExtra("imageUriList", ArrayList(photo.paths ?: emptyList())))
        }
        finish()
    }



    internal fun takePhoto() {
        val imageCapture = imageCapture ?: throw IllegalStateException("Camera initialization failed.")
        val metadata = ImageCapture.Metadata()
        // The mirror preference defaults differ by camera: with nothing stored, the back camera
        // reads true and is not reversed, while the front camera reads false, so its image is
        // reversed horizontally.
        if (cameraSelector==CameraSelector.DEFAULT_BACK_CAMERA) {
            metadata.isReversedHorizontal = !PrefsUtils.getBoolean("camera_mirror", true)
        } else {
            metadata.isReversedHorizontal = !PrefsUtils.getBoolean("camera_mirror", false)
        }

        if (!File(picturePath).exists()) {
            File(picturePath).mkdirs()
        }

        // Named by the current millisecond time, so each capture gets a new file unless two land
        // in the same millisecond.
        val photoFile = File(picturePath, "${System.currentTimeMillis()}" + ".png")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build()

        // Callbacks run on cameraExecutor, which is why all view work below goes through
        // runOnUiThread.
        imageCapture.takePicture(outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                override fun onError(exception: ImageCaptureException) {
                    Log.e(TAG, "Photo capture failed: ${exception.message}")
                    exception.printStackTrace()
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // Falls back to a file Uri built from photoFile when CameraX reports no saved
                    // Uri.
                    if(output.savedUri==null) {
                        savedUri=Uri.fromFile(photoFile)
                    } else {
                        savedUri = output.savedUri
                    }
                    // Hides the preview and both control panels and shows the captured image
                    // before processing it.
                    runOnUiThread {
                        findViewById<PreviewView>(R.id.hrhwf_tucnm).setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.yggbzl_gmigt).setVisibility(View.GONE)
                        findViewById<ImageView>(R.id.zjos_wwzl).setVisibility(View.VISIBLE)
                        findViewById<RelativeLayout>(R.id.jtbovfg_zbelr).setVisibility(View.GONE)
                        Glide.with(this@ComicCameraActivity).load(savedUri).into(findViewById<ImageView>(R.id.zjos_wwzl))
                        processCapturedImage(savedUri)
                    }
                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the executor, display listener and orientation listener registered in initView
        // and onStart.
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        orientationListener.disable()
    }

    override fun onStart() {
        super.onStart()
        orientationListener.enable()
    }

    private fun processCapturedImage(uri: Uri?) {
        // targetPath equals sourcePath, so any mirrored rewrite below replaces the captured file
        // in place.
        val sourcePath = TempImageFiles.getPathFromUri(this, uri)

        // 获取目标路径
        val targetPath = sourcePath


        // OPPO and VIVO on Android 10+ leave the file as saved; Xiaomi on Android 9+ mirrors
        // back-camera shots; every other device mirrors front-camera shots.
        when {
            Build.MANUFACTURER.uppercase() == "OPPO" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                // OPPO 设备特殊处理
            }
            Build.MANUFACTURER.uppercase() == "VIVO" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                // VIVO 设备特殊处理
            }
            Build.MANUFACTURER.uppercase() == "XIAOMI" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                // 小米设备特殊处理
                val bitmap = BitmapFactory.decodeFile(sourcePath)
                if (cameraSelector==CameraSelector.DEFAULT_BACK_CAMERA) {
                    var rotateBitmap: Bitmap? = null
                    // The EXIF rotation is applied first because BitmapFactory.decodeFile does not
                    // apply EXIF orientation; a rotation of 0 keeps the decoded bitmap.
                    val exifRotation = BitmapUtil.getExifRotation(sourcePath)
                    if (exifRotation != 0) {
                        rotateBitmap = BitmapUtil.rotate(bitmap, exifRotation)
                    } else {
                        rotateBitmap = bitmap
                    }
                    val matrix = Matrix()
                    // A scale of -1 on x mirrors the image left to right, and createBitmap applies
                    // it with filtering.
                    matrix.postScale(-1f, 1f)
                    val flippedBitmap = Bitmap.createBitmap(
                        rotateBitmap, 0, 0,
                        rotateBitmap!!.width, rotateBitmap.height, matrix, true
                    )

                    val file = File(targetPath)
                    if(!File(targetPath).exists()) {
                        File(targetPath).mkdirs()
                    }
                    try {
                        val out = FileOutputStream(file)
                        // PNG is lossless, so the quality value 90 is ignored; exceptions are
                        // swallowed and processing goes on to record and broadcast the path.
                        if (flippedBitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                            out.flush()
                            out.close()
                        }
                    } catch (ignored: Exception) {
                    }


                }
            }
            else -> {
                // 其他设备特殊处理
                if (cameraSelector==CameraSelector.DEFAULT_FRONT_CAMERA) {

                    val bitmap = BitmapFactory.decodeFile(sourcePath)


                    val matrix = Matrix()
                    matrix.postScale(-1f, 1f)
                    val flippedBitmap = Bitmap.createBitmap(
                        bitmap, 0, 0,
                        bitmap.width, bitmap.height, matrix, true
                    )

                    val file = File(targetPath)
                    if(!File(targetPath).exists()) {
                        File(targetPath).mkdirs()
                    }
                    try {
                        val out = FileOutputStream(file)
                        if (flippedBitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                            out.flush()
                            out.close()
                        }
                    } catch (ignored: Exception) {
                    }

                }
            }
        }

        // Recorded whether or not the file was rewritten.
        imageUriList.add(targetPath)

        // 更新媒体库
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$targetPath")))

        // A retake (request 600) answers 601 with the new photo instead of previewing it.
        if (getEntryMode() == 1) {
            // The retake result carries a single-path Photo stamped with the current time.
            setResult(601, Intent().putExtra("photos", Photo(arrayListOf(targetPath), null, null, "", 0, System.currentTimeMillis())))
            finish()
            return
        }


        val intent = Intent(this, PreviewActivity::class.java).apply {
            putStringArrayListExtra("imageUriList", imageUriList)
        }
        startActivity(intent)
        // Non-retake callers get 7009 after PreviewActivity is started.
        setResult(7009)
        finish();

    }

    @SuppressLint("UnsafeOptInUsageError")
    internal fun startCamera() {
        // The listener runs on the main executor, so it can read views and show Toasts directly.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: ExecutionException) {
                Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
                return@addListener
            }
            val metrics = DisplayMetrics().also { findViewById<PreviewView>(R.id.hrhwf_tucnm).display.getRealMetrics(it) }
            val screenAspectRatio = calculateAspectRatio(metrics.widthPixels, metrics.heightPixels)
            val rotation = findViewById<PreviewView>(R.id.hrhwf_tucnm).display.rotation
            val cameraProvider = cameraProvider ?: throw IllegalStateException("Camera initialization failed.")
            // Preview, capture and analysis all target 1080x1920 at the display's current
            // rotation.
            preview=Preview.Builder().setTargetRotation(rotation).setTargetResolution(Size(1080,1920)).build()

            // ImageCapture
            imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).setFlashMode(flashMode).setTargetRotation(rotation).setTargetResolution(Size(1080,1920)).build()

            // ImageAnalysis
            val imageAnalyzer = ImageAnalysis.Builder().setTargetResolution(Size(1080,1920)).setTargetRotation(rotation).build()
            imageAnalyzer.setAnalyzer(
                cameraExecutor
            ) { image ->
                image.imageInfo.rotationDegrees
                // Each frame is closed, so the analyzer is handed the next one.
                image.close()
            }


            // Unbinding first lets a camera switch replace the previous use cases instead of
            // adding to them.
            cameraProvider.unbindAll()
            // 绑定预览
            try {
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalyzer)
                // Bound only once the use cases are bound, so a capture before that starts the camera.
                cameraBound = true
                // The surface provider is attached after binding, and only when binding succeeded.
                preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.hrhwf_tucnm).surfaceProvider)
            } catch (exc: Exception) {
                // A bind failure is only logged, and cameraBound keeps its earlier value.
                Log.e(TAG, "Failed to bind use cases", exc)
            }

        }, ContextCompat.getMainExecutor(this))
    }

    private fun toggleCamera() {
        // Any selector other than the back camera switches to the back camera.
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        startCamera()
    }

        /**
         * Picks whichever of 4:3 or 16:9 is closer to the long-side/short-side ratio, ties going
         * to 4:3. Example: 1080x2340 gives 2.167, which is 0.833 from 1.333 and 0.389 from 1.778,
         * so RATIO_16_9; 1536x2048 gives 1.333 and RATIO_4_3. A zero short side gives Infinity,
         * the comparison is true, and 4:3 is returned.
         */
        private fun calculateAspectRatio(width: Int, height: Int): Int {
        val maxDimension = max(width.toDouble(), height.toDouble()).toInt()
        val minDimension = min(width.toDouble(), height.toDouble()).toInt()
        val ratio = maxDimension.toDouble() / minDimension
        return if (abs(ratio - 4.0 / 3) <= abs(ratio - 16.0 / 9)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    companion object {
        /**
         * Tag for the rotation, capture-failure and bind-failure log lines.
         */
        private const val TAG = "ComicCameraActivity"
    }



}
