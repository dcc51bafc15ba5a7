/*
 * Draws a floating audio widget with a circular cover image that can rotate, a circular progress
 * ring, a play button and a close button, and lets the user drag, tap or long-press it.
 * onTouchEvent moves the window by updating the WindowManager.LayoutParams passed in through
 * setParams, saves the position on release, and turns short taps into calls on the registered
 * OnClickListeners. setParams must be called before any touch event, because moves and releases
 * dereference params with !!. The public setters let the owner change the image, rotation, play
 * button and progress.
 */
package floatwindow.xnw.lib.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import floatwindow.xnw.lib.R
import floatwindow.xnw.lib.util.SpUtil
import kotlin.math.abs

class FloatLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    init {
        LayoutInflater.from(context).inflate(R.layout.float_audio_layout, this)
    }

    private val rootView: View = findViewById(R.id.rl_root)
    private val floatIcon = findViewById<ImageView>(R.id.float_id)
    private val progressBar = findViewById<CircleProgress>(R.id.progressBar)
    private val closeView: ImageView = findViewById(R.id.iv_close)
    private val playView: ImageView = findViewById(R.id.iv_play)
    /**
     * Rotates the root view through a full turn. It is configured in the init block below, which
     * runs after this property because Kotlin runs initialisers in declaration order.
     */
    private val rotateAnimator: ObjectAnimator = ObjectAnimator.ofFloat(rootView, "rotation", 0f, 360f)

    private var params: WindowManager.LayoutParams? = null
    private var downTime = 0L
    private var upTime = 0L
    private var downX = 0f
    private var downY = 0f
    private var dragged = false
    private var imageUrl = ""
    private var animating = false
    private var clickListeners: OnClickListeners? = null

    init {
        rotateAnimator.duration = 6000
        rotateAnimator.interpolator = LinearInterpolator()
        rotateAnimator.repeatCount = ValueAnimator.INFINITE
        rotateAnimator.repeatMode = ValueAnimator.RESTART
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Raw coordinates are screen positions and are used to place the window, while e.x and e.y
        // are offsets inside the view.
        val x = e.rawX.toInt()
        val y = e.rawY.toInt()
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis()
                downX = e.x
                downY = e.y
                dragged = false
                //处理长按
                postDelayed({
                    SpUtil.log(" ACTION_DOWN delay ${System.currentTimeMillis() - downTime}")
                    // The long press fires only if this delayed check runs between 500 and 1500 ms
                    // after the press began. Release resets downTime to 0, which makes the
                    // difference huge, so the check then fails. Example: after a release,
                    // currentTimeMillis - 0 - 1000 is far above 500.
                    if (abs(System.currentTimeMillis() - downTime - 1000) < 500) {
                        onLongPress()
                    }
                }, 1000)
                SpUtil.log(" ACTION_DOWN ${upTime - downTime}")
            }
            MotionEvent.ACTION_MOVE -> {
                val cX = e.x
                val cY = e.y
                // Both axes must move more than 3 pixels, so a purely horizontal or vertical
                // movement is not a drag. The window origin becomes the raw position minus the
                // press offset, which keeps the touched point under the finger.
                if (abs(downX - cX) > 3 && abs(downY - cY) > 3) {
                    dragged = true
                    params!!.x = (x - downX).toInt()
                    params!!.y = (y - downY).toInt()
                    windowManager.updateViewLayout(this, params)
                    return false
                }
            }
            MotionEvent.ACTION_UP -> {
                // The window position is saved under keys x and y on every release, whether it was
                // a tap or a drag.
                SpUtil.putInt(context, "x", params?.x!!)
                SpUtil.putInt(context, "y", params?.y!!)
                upTime = System.currentTimeMillis()
                // A press counts as a click only if it lasts at most 300 ms and did not drag the
                // window. Longer presses that are not drags do nothing here.
                val isClick = (upTime - downTime <= 300) && !dragged
                SpUtil.log(" ACTION_UP ${upTime - downTime}")
                if (isClick) {
                    // The position is passed relative to the window origin, so handleClick can
                    // compare it with the view width.
                    handleClick(x - params!!.x, y - params!!.y)
                }
                downTime = 0L
                // A visible close button hides itself 3 seconds after any release.
                if (closeView.visibility == View.VISIBLE) {
                    postDelayed({
                        SpUtil.log(" mCloseView GONE ")
                        closeView.visibility = View.GONE
                    }, 3000)
                }
            }
        }
        return true
    }

    fun setParams(params: WindowManager.LayoutParams) {
        this.params = params
    }

    fun setImageUrl(imageUrl: String) {
        // Only URLs starting with http that differ from the last one are loaded, so repeated calls
        // with the same URL don't reload.
        if (imageUrl.startsWith("http") && imageUrl != this.imageUrl) {
            this.imageUrl = imageUrl
            loadImage(floatIcon, imageUrl)
        }
    }

    fun setAnimationState(animate: Boolean) {
        // Repeated states are ignored, so the animator is not restarted or paused twice.
        if (animating == animate) return
        animating = animate
        if (animating) {
            startRotation()
        } else {
            stopRotation()
        }
    }

    fun setPlayVisible(isVisible: Boolean) {
        playView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setPlayProgress(progress: Int) {
        progressBar.setProgress(progress)
    }

    fun setClickListeners(listener: OnClickListeners) {
        clickListeners = listener
        SpUtil.log(" FloatLayout.setClickListener $clickListeners")
    }

    private fun onLongPress() {
        SpUtil.log(" onLongPress ")
        closeView.visibility = View.VISIBLE
    }

    private fun startRotation() {
        // On KITKAT and later, pause and resume keep the current angle. Before that, stopping
        // cancels and starting begins again from 0 degrees.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && rotateAnimator.isPaused) {
            rotateAnimator.resume()
        } else {
            rotateAnimator.start()
        }
    }

    private fun stopRotation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rotateAnimator.pause()
        } else {
            rotateAnimator.cancel()
        }
    }

    private fun handleClick(x: Int, y: Int) {
        SpUtil.log(" is click $x $y $clickListeners")
        // The order of cases decides the action. A tap on the left half while the close button
        // shows closes and returns. Otherwise a visible play button is hidden and reported.
        // Otherwise the tap is a float click. Example: with width 200, a tap at x 50 with close
        // showing calls onCloseClick.
        when {
            (closeView.visibility == View.VISIBLE && x < width / 2) -> {
                closeView.visibility = View.GONE
                clickListeners?.onCloseClick()
                return
            }
            (playView.visibility == View.VISIBLE) -> {
                playView.visibility = View.GONE
                clickListeners?.onPlayClick()
            }
            else -> clickListeners?.onFloatClick()
        }
        // With no listener registered, a toast warns the user, and a BadTokenException from
        // showing it is caught and printed.
        if (clickListeners == null) {
            try {
                Toast.makeText(context, R.string.miss_listener, Toast.LENGTH_LONG).show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }
    }

    private fun loadImage(imageView: ImageView, imageUrl: String) {
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(object : BitmapImageViewTarget(imageView) {
                    override fun setResource(bitmap: Bitmap?) {
                        // A null bitmap leaves the image view unchanged; otherwise the image is
                        // cropped to a square and shown as a circular drawable.
                        if (bitmap != null) {
                            val croppedBitmap = cropToCircle(bitmap)
                            val rounded = RoundedBitmapDrawableFactory.create(resources, croppedBitmap)
                            rounded.isCircular = true
                            imageView.setImageDrawable(rounded)
                        }
                    }
                })
    }

    // Crops the bitmap to a centered square
    private fun cropToCircle(bitmap: Bitmap): Bitmap {
        // Keeps the shorter side and centres the crop on the longer one: a 400x300 bitmap gives a
        // 300x300 square starting at x 50.
        val width = bitmap.width
        val height = bitmap.height
        return if (width > height) {
            Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height, matrix, true)
        } else {
            Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width, matrix, true)
        }
    }
}
