/*
 * Lets the user pick a rectangle on a picture given by an Input parcelable and returns the cropped
 * PNG's file path. The picture is decoded on a plain thread, then handed to the main thread, which
 * waits for the view's first layout before showing it. A BackgroundJob with a progress dialog then
 * syncs the bitmap on the main thread and posts creation of the HighlightView frame, whose
 * presence enables saving. On save, the frame's view rectangle is mapped back into bitmap pixels,
 * drawn into a new bitmap, optionally scaled to outputX by outputY, written to disk and returned
 * under "croppedPath".
 */
package com.drarotix.qun.activity.crop

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.doOnLayout
import com.tencent.bugly.crashreport.CrashReport
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.ImageUriUtils
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.ToastUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CountDownLatch
import kotlinx.parcelize.Parcelize

class CropImageActivity : BaseActivity() {
    /**
     * Parsed launch arguments; stays null when the intent has no "input" extra, and onCreate then
     * finishes at once.
     */
    private var input: Input? = null

    private var aspectX = 0
    private var aspectY = 0

    private var outputX = 0
    private var outputY = 0
    /**
     * Copied from Input.circleCrop; it picks the decoder and makes the saved size follow the crop
     * rectangle instead of outputX and outputY.
     */
    private var fromContentUri = false
    @JvmField
    var isCropping = false
    private var cropImageView: CropImageView? = null

    private var bitmap: Bitmap? = null
    private var lifeCycleListener: LifeCycleListener? = null
    /**
     * Stays null until the frame view is created on the main thread; cropAndSave does nothing
     * until then.
     */
    private var highlightView: HighlightView? = null
    private lateinit var saveButton: Button

    /**
     * Never changed here, so drawCroppedBitmap always takes its plain drawing path.
     */
    private var rotation = 0

    fun setLifeCycleListener(listener: LifeCycleListener?) {
        lifeCycleListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before setContentView adds content, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cropimage)
        lifeCycleListener?.onCreated()
        RequestPermission.checkAlbumPermission(this)
        if (!readInputExtras()) {
            ToastUtil.showToastById(R.string.error_params)
            finish()
            return
        }
        cropImageView = findViewById(R.id.image)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        loadBitmapInBackground()
        bindViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifeCycleListener?.onFinish()
    }

    override fun onStart() {
        super.onStart()
        lifeCycleListener?.onShow()
    }

    protected override fun onStop() {
        super.onStop()
        lifeCycleListener?.onHide()
    }

    private fun readInputExtras(): Boolean {
        // Both actionStart and LaunchContract put the Input under this same key.
        intent?.getParcelableExtra<Input>("input")?.let {
            input = it
            aspectX = it.aspectX
            aspectY = it.aspectY
            outputX = it.outputX
            outputY = it.outputY
            fromContentUri = it.circleCrop
            return true
        }
        return false
    }

    private fun bindViews() {
        findViewById<View>(R.id.discard).setOnClickListener { v -> onDiscardClicked(v) }
        saveButton = findViewById(R.id.save)
        saveButton.setOnClickListener { v -> onSaveClicked(v) }
    }

    private fun onDiscardClicked(v: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun onSaveClicked(v: View) {
        cropAndSave()
    }

    private fun loadBitmapInBackground() {
        Thread(Runnable { this@CropImageActivity.loadBitmap() }).start()
    }

    private fun loadBitmap() {
        // Returns without posting anything when there is no input, so showImage never runs in that
        // case.
        val input = this.input ?: return
        var bmp: Bitmap?
        if (fromContentUri) {
            bmp = ImageUriUtils.getBitmapFromUri(this, input.uri)
        } else {
            bmp = ImageUriUtils.decodeSampledBitmap(this, input.uri)
        }
        bitmap = bmp
        // The file path is looked up only when the first decode gave null, as a second way to load
        // the same picture.
        val path = if (bitmap == null) ImageUriUtils.getImagePath(this, input.uri) else null
        if (path != null) {
            bitmap = if (fromContentUri) ImageUtils.decodeBitmapSafely(path) else ImageUtils.loadBitmap(path)
            val rotatedBitmap = ImageUtils.rotateBitmap(input.rotation, bitmap)
            // The rotated copy replaces the original, which is recycled first so two full-size
            // bitmaps are not kept alive together.
            if (rotatedBitmap != null && rotatedBitmap !== bitmap) {
                bitmap!!.recycle()
                bitmap = null
                System.gc()
                bitmap = rotatedBitmap
            }
        }
        // Even after finish() the load result is still posted below; showImage then sees
        // isFinishing and stops.
        if (bitmap == null) {
            ToastUtil.showToastById(R.string.XNW_ImageDisplayOfPhotoWallActivity_1)
            reportError("initBitmap null ${input.uri}")
            finish()
        }
        mainHandler.post { this@CropImageActivity.onBitmapLoaded() }
    }

    /** The crop rect is worked out from the view's size, so the picture waits for the view's first layout. */
    private fun onBitmapLoaded() {
        cropImageView?.doOnLayout { showImage() }
    }

    private fun showImage() {
        if (isFinishing) {
            return
        }

        cropImageView?.setCropRect(computeCropRect())
        // Placed after the crop rectangle is set, and only after layout, because computeCropRect
        // reads the view's width and height.
        cropImageView!!.setImageRotateBitmap(bitmap, rotation, true)
        startBackgroundJob(
            this@CropImageActivity,
            { this@CropImageActivity.awaitImageThenDetectFaces() }, mainHandler)
    }

    /**
     * Runs on the BackgroundJob thread: the main thread applies the bitmap while this thread
     * blocks on the latch, so the image matrix read afterwards by faceDetectionTask already
     * reflects the shown bitmap.
     */
    private fun awaitImageThenDetectFaces() {
        val latch = CountDownLatch(1)
        val k = bitmap
        mainHandler.post { this@CropImageActivity.applyBitmapOnMain(k, latch) }
        try {
            latch.await()
        } catch (e: InterruptedException) {
            // An interruption becomes a RuntimeException; BackgroundJob's finally block still
            // posts the dialog dismissal.
            throw RuntimeException(e)
        }
        faceDetectionTask.run()
    }

    private fun applyBitmapOnMain(k: Bitmap?, latch: CountDownLatch) {
        // k was captured before posting, so this only swaps when bitmap changed meanwhile; the old
        // bitmap is recycled after the view takes the new one.
        if (k !== bitmap) {
            if (k != null) {
                cropImageView!!.setImageRotateBitmap(k, rotation, true)
                bitmap!!.recycle()
                bitmap = k
            }
        }
        // A scale of exactly 1 is taken to mean the view has not been zoomed, so the picture is
        // centred both ways.
        if (cropImageView!!.scale == 1f) {
            cropImageView!!.center(true, true)
        }
        latch.countDown()
    }

    /**
     * Reads the image matrix on the background thread, then builds the frame on the main thread,
     * since view changes must happen there.
     */
    private val faceDetectionTask = object : Runnable {
        private var imageMatrix: Matrix? = null

        private fun createFrameView() {
            val hv = HighlightView(cropImageView!!)
            val imageRect = computeCropRect()
            val cropRect = RectF(imageRect)
            // The frame starts with an identity matrix and the same rectangle as both image and
            // crop bounds; a ratio is kept only when both aspect values are positive.
            hv.setup(Matrix(), imageRect, cropRect, false, aspectX > 0 && aspectY > 0)
            cropImageView!!.setFrameView(hv)
        }

        override fun run() {
            imageMatrix = cropImageView!!.imageMatrix
            mainHandler.post {
                createFrameView()
                cropImageView!!.invalidate()

                // Assigning highlightView here is what lets cropAndSave proceed.
                highlightView = cropImageView?.getFrameView()?.also { it.setFocus(true) }
            }
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Centres a box in view coordinates. Example: a 1080x1920 view with aspect 4:3 gives width
     * 972, height 3*972/4 = 729, x = 54, y = 595, so Rect(54, 595, 1026, 1324).
     */
    private fun computeCropRect(): Rect {
        val viewHeight = cropImageView!!.height
        val viewWidth = cropImageView!!.width

        // Make the default size about 9/10 of the width or height
        var cropWidth = Math.min(viewWidth, viewHeight) * 9 / 10
        var height = cropWidth
        if (aspectX > 0 && aspectY > 0) {
            // Shrink the shorter side to keep the fixed aspect ratio
            if (aspectX > aspectY) {
                height = aspectY * cropWidth / aspectX
            } else if (aspectX < aspectY) {
                cropWidth = aspectX * cropWidth / aspectY
            }
        }

        val x = (viewWidth - cropWidth) / 2
        val y = (viewHeight - height) / 2
        return Rect(x, y, x + cropWidth, y + height)
    }

    /**
     * Runs a job on its own thread while a progress dialog follows the activity's visibility,
     * since init registers this object as the activity's lifecycle listener, replacing any earlier
     * one.
     */
    private class BackgroundJob(
        private val mActivity: CropImageActivity,
        private val mJob: Runnable, private val mDialog: ProgressDialog, private val handler: Handler
    ) : LifeCycleAdapter(), Runnable {
        /**
         * Posted when the job ends; it unregisters the listener and dismisses the dialog only if
         * the dialog still has a window.
         */
        private val cancelTask = Runnable { dismissDialog() }

        init {
            mActivity.setLifeCycleListener(this)
        }

        private fun dismissDialog() {
            mActivity.setLifeCycleListener(null)
            if (mDialog.window != null) {
                mDialog.dismiss()
            }
        }

        override fun onHide() {
            mDialog.hide()
        }

        override fun onFinish() {
            // On destroy the dismissal runs at once and any pending posted copy is removed so it
            // does not run again later.
            cancelTask.run()
            handler.removeCallbacks(cancelTask)
        }

        override fun onShow() {
            mDialog.show()
        }

        override fun run() {
            try {
                mJob.run()
            } finally {
                // In finally so the dialog is closed even when the job throws.
                handler.post(cancelTask)
            }
        }
    }

    /**
     * Maps the frame's rectangle from view coordinates into bitmap pixels through the inverse of
     * the image matrix; roundOut widens fractional edges so the whole selected area is covered.
     */
    private fun computeImageCropRect(): Rect {
        val rectF = RectF(highlightView!!.getCropRect())
        val imageMatrix = cropImageView!!.imageMatrix
        val m = Matrix(imageMatrix)
        m.invert(m)
        m.mapRect(rectF)
        val rect = Rect()
        rectF.roundOut(rect)
        return rect
    }

    private fun drawCroppedBitmap(canvas: Canvas, srcRect: Rect, destRect: Rect) {
        // With rotation 90 the source and destination rectangles are ignored: the canvas is turned
        // 90 degrees, shifted up by its width so the drawing lands inside, filled with a solid
        // colour, and the whole bitmap is stretched over it.
        if (rotation == 90) {
            canvas.save()
            val width = canvas.width
            val height = canvas.height

            canvas.rotate(90f)
            canvas.translate(0f, -width.toFloat())

            val paint = Paint()
            paint.setColor(0xff0000ff.toInt())
            canvas.drawRect(0f, 0f, height.toFloat(), width.toFloat(), paint)

            val tmpRect = Rect(0, 0, height, width)
            canvas.drawBitmap(bitmap!!, null, tmpRect, null)
            canvas.restore()
        } else {
            canvas.drawBitmap(bitmap!!, srcRect, destRect, null)
        }
    }

    private fun cropAndSave() {
        if (highlightView == null) {
            return
        }
        // The frame check and this flag both guard against saving before setup or twice; touch and
        // the button are then disabled for the rest of the save.
        if (isCropping) {
            return
        }
        isCropping = true

        cropImageView?.enableTouch = false
        saveButton.isEnabled = false

        var needBitmapResize = true
        // Only this case sets needBitmapResize to false, so the first branch below is reached only
        // for fromContentUri with a non-empty rectangle.
        if (fromContentUri) {
            val rect = computeImageCropRect()
            needBitmapResize = false
            outputX = rect.width()
            outputY = rect.height()
        }
        var croppedImage: Bitmap
        if (outputX != 0 && outputY != 0 && !needBitmapResize) { //指定了输出大小!
            croppedImage = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.RGB_565)
            val canvas = Canvas(croppedImage)

            // 算出要截取的图片范围
            val srcRect = computeImageCropRect()
            // 目标图大小
            val dstRect = Rect(0, 0, outputX, outputY)

            // On this path outputX and outputY were just taken from the same rectangle, so dw and
            // dh are 0; the insets only trim when the sizes differ. Example: a 400x300 source and
            // 300x300 target give dw = 100, so the source loses 50 pixels on each side.
            val dw = srcRect.width() - dstRect.width()
            val dh = srcRect.height() - dstRect.height()

            // If the srcRect is too big, use the center part of it.
            srcRect.inset(Math.max(0, dw / 2), Math.max(0, dh / 2))

            // If the dstRect is too big, use the center part of it.
            dstRect.inset(Math.max(0, -dw / 2), Math.max(0, -dh / 2))

            drawCroppedBitmap(canvas, srcRect, dstRect)

            // 清掉之前暂存的图片
            cropImageView!!.clear()

            bitmap!!.recycle()
            bitmap = null
        } else {
            // Crops at the bitmap's own pixel size first; scaling to the requested size happens
            // afterwards.
            val rect = computeImageCropRect()
            val width = rect.width()
            val height = rect.height()
            croppedImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(croppedImage)
            drawCroppedBitmap(canvas, rect, Rect(0, 0, width, height))
            // 清掉之前暂存的图片/
            cropImageView!!.clear()

            bitmap!!.recycle()
            bitmap = null

            // 输出图片大小调整
            if (outputX != 0 && outputY != 0 && needBitmapResize) {
                croppedImage = scaleAndCropBitmap(
                    Matrix(), croppedImage,
                    outputX, outputY, true, true
                )
            }
        }

        val path = saveBitmapToFile(croppedImage)
        val extras = Bundle()
        // The path was already obtained, so the pixels can be freed before the result is sent.
        croppedImage.recycle()
        extras.putString("croppedPath", path)
        val intent = Intent().setAction("inline-data").putExtras(extras)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Returns null only if writing throws; a failure to create the file is printed and writing is
     * still tried. The null path reaches the caller as a missing extra.
     */
    private fun saveBitmapToFile(croppedImage: Bitmap): String? {
        val path: String = createOutputPath()
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
        try {
            file.getParentFile()?.mkdirs()
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            FileOutputStream(file).use { fos ->
                croppedImage.compress(Bitmap.CompressFormat.PNG, 90, fos)
                fos.flush()
            }
            return path
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    private fun createOutputPath(): String {
        // Millisecond timestamps keep names distinct across separate saves under the crop
        // subfolder.
        return Constants.FILE_PATH + "/crop/" + System.currentTimeMillis() + ".png"
    }

    companion object {
        @JvmStatic
        fun getCroppedPath(intent: Intent?): String {
            var path = ""
            if (intent != null) {
                val extras = intent.getExtras()
                if (extras != null) {
                    path = extras.getString("croppedPath") ?: ""
                }
            }
            return path
        }

        /**
         * Scales the source so it covers width by height, then cuts the centre; the matrix is
         * required whenever scaling happens.
         */
        private fun scaleAndCropBitmap(
            m: Matrix?, source: Bitmap, width: Int, height: Int,
            crop: Boolean, recycle: Boolean
        ): Bitmap {
            val dstWidth = width
            val dstHeight = height
            val srcWidth = source.width
            val srcHeight = source.height
            val diffWidth = srcWidth - dstWidth
            val diffHeight = srcHeight - dstHeight
            var bitmap = source

            // Only used when crop is false: a smaller source is centred unscaled on a new canvas
            // of the target size.
            if (!crop && (diffWidth < 0 || diffHeight < 0)) {
                val centered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                val canvas = Canvas(centered)

                val sx = Math.max(0, diffWidth / 2)
                val sy = Math.max(0, diffHeight / 2)
                val src = Rect(sx, sy, sx + Math.min(width, source.getWidth()), sy + Math.min(height, source.getHeight()))
                val dx = (width - src.width()) / 2
                val dy = (height - src.height()) / 2
                val dst = Rect(dx, dy, width - dx, height - dy)
                canvas.drawBitmap(source, src, dst, null)
                if (recycle) {
                    source.recycle()
                }
                return centered
            } else {
                val px = srcWidth.toFloat()
                val py = srcHeight.toFloat()
                val tx = dstWidth.toFloat()
                val ty = dstHeight.toFloat()
                var matrix = m
                // Scales by the ratio of the side that must fit. Example: 600x400 into 300x300
                // gives 1.5 > 1, scale 300/400 = 0.75, a 450x300 bitmap, then a 300x300 cut
                // starting at x = 75.
                if ((px / py) > (tx / ty)) {
                    val scale = ty / py
                    // Scales from 0.9 up to 1.0 are skipped and the unscaled source is
                    // centre-cropped instead; such scales mean the source is already at least as
                    // large as the target.
                    if (scale < 0.90f || scale > 1.0f) {
                        matrix!!.setScale(scale, scale)
                    } else {
                        matrix = null
                    }
                } else {
                    val scale = tx / px
                    if (scale < 0.90f || scale > 1.0f) {
                        matrix!!.setScale(scale, scale)
                    } else {
                        matrix = null
                    }
                }

                if (matrix != null) {
                    bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true)
                }

                if (recycle && bitmap !== source) {
                    source.recycle()
                }

                val dx1 = Math.max(0, bitmap.getWidth() - width)
                val dy1 = Math.max(0, bitmap.getHeight() - height)

                val cropped = Bitmap.createBitmap(bitmap, dx1 / 2, dy1 / 2, width, height)

                // The scaled intermediate is always freed after cutting; the source itself is
                // freed only when recycle is set.
                if (cropped != bitmap) {
                    if (recycle || bitmap !== source) {
                        bitmap.recycle()
                    }
                }
                return cropped
            }
        }

        @JvmStatic
        fun actionStart(activity: Activity, photoPath: String, requestCode: Int) {
            // Shows a hint and stops if album permission is not yet granted.
            if (!RequestPermission.checkAlbumPermission(activity)) {
                ToastUtil.showToastById(R.string.quest_when_first)
                return
            }

            val file = File(photoPath)
            // A missing file is shown to the user and also sent as a caught exception to the crash
            // reporting service.
            if (!file.exists()) {
                val s = activity.getString(R.string.error_params) + " $photoPath"
                reportError("actionStart file not exists $photoPath")
                ToastUtil.showToast(s)
                return
            }

            val intent = Intent(activity, CropImageActivity::class.java)
            val uri = Uri.fromFile(file)
            // Uses Input defaults: a 1:1 frame, 300x300 output, no rotation.
            intent.putExtra("input", Input(uri))
            activity.startActivityForResult(intent, requestCode)
        }

        fun reportError(text: String) {
            val error = "CropImageActivity $text"
            CrashReport.postCatchedException(IllegalStateException(error))
        }

        private fun startBackgroundJob(
            m_activity: CropImageActivity,
            job: Runnable,
            handler: Handler
        ) {
            // The dialog is indeterminate, has an empty message, cannot be cancelled, and is shown
            // before the job thread starts.
            val dialog = ProgressDialog.show(
                m_activity, null, "",
                true, false
            )
            val backgroundJob: BackgroundJob = BackgroundJob(m_activity, job, dialog, handler)
            Thread(backgroundJob).start()
        }
    }

    /**
     * Launch arguments passed as a parcelable extra; the defaults are a square frame and a 300x300
     * output.
     */
    @Parcelize
    class Input(
        val uri: Uri,
        val rotation: Int = 0,

        val aspectX: Int = 1,
        val aspectY: Int = 1,

        val circleCrop: Boolean = false,

        val outputX: Int = 300,
        val outputY: Int = 300,
    ) : Parcelable
    class LaunchContract : ActivityResultContract<Input, String?>() {
        override fun createIntent(context: Context, input: Input): Intent {
            return Intent(context, CropImageActivity::class.java).apply {
                putExtra("input", input)
            }
        }

        /**
         * Yields the saved path only for RESULT_OK; a cancel or a null intent gives null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                return intent.getStringExtra("croppedPath")
            }
            return null
        }
    }
}
