/*
 * Provides a loading dialog with a spinning image and an optional message. Its show is deferred by
 * two seconds, so short tasks that dismiss sooner never display it. show() stores a wall-clock
 * deadline in showMillis and posts MSG_SHOW_CHECK to CbHandler, and delayShow then calls showNow
 * once the deadline has passed. showNow and dismiss keep a nesting count in showCount, so the
 * window only closes when every show has been matched by a dismiss, after which the count is -1.
 * Calls made off the main thread reach setMessage through the same handler.
 */
package com.drarotix.qun.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.databinding.XnwProgressDialogLayoutBinding
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.ValueUtil
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.JvmOverloads

class XnwProgressDialog @JvmOverloads constructor(
    context: Context,
    message: String? = "",
    weight: Int = 0
) : Dialog(context, R.style.transparentFrameWindowStyle2) {
    private var isCustomLayout = false
    private lateinit var binding: XnwProgressDialogLayoutBinding
    /**
     * Nesting count of showNow calls still open; -1 means fully dismissed.
     */
    private val showCount = AtomicInteger(0)
    /**
     * Deadline in epoch millis while a deferred show is pending, else 0.
     */
    private val showMillis = AtomicLong(0L)
    private var cbHandler: CbHandler

    init {
        initView(message, weight)
        cbHandler = CbHandler(this)
    }

    constructor(context: Context, resId: Int) : this(
        context,
        context.getString(resId),
        0
    )

    /**
     * Example: show() at 10000 stores 12000, and the check at 12000 or later calls showNow. After
     * a dismiss the value is 0, which is outside the range, so nothing is shown.
     */
    private fun delayShow() {
        val endTime = System.currentTimeMillis()
        val begin = showMillis.get()
        if (begin in 2000L..endTime) {
            showNow()
        } else {
            log("delayShow stop mShowMillis=${showMillis.get()} ")
        }
    }

    /**
     * Returns early when there is no window, so neither the message nor the spacer is set up.
     */
    private fun initView(
        message: String?,
        weight: Int
    ) {
        val inflater: LayoutInflater
        inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.xnw_progress_dialog_layout, null)
        super.setContentView(v)
        binding = XnwProgressDialogLayoutBinding.bind(v)
        val w = window ?: return
        if (!isCustomLayout) {
            w.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
            setCanceledOnTouchOutside(true)
        }

        if (message == null || "" == message) {
            binding.textView.visibility = View.GONE
        } else {
            setMessage(message)
        }

        val spaceView = findViewById<View>(R.id.space_view)
        // A positive weight sets the spacer's LinearLayout weight and shows it. Otherwise the
        // spacer is hidden.
        if (weight > 0) {
            val lp = spaceView.layoutParams as LinearLayout.LayoutParams
            lp.weight = weight.toFloat()
            spaceView.layoutParams = lp
        }
        spaceView.visibility = if (weight > 0) View.VISIBLE else View.GONE
    }

    /**
     * True whenever a deferred show is pending, since the stored deadline is a wall-clock value
     * far above 2000.
     */
    private fun isMinShowTimeElapsed() = showMillis.get() > 2000

    val isHidden: Boolean
        get() = showCount.get() < 0

    /**
     * A dismiss while a deferred show is pending only cancels it and leaves the count alone.
     * Otherwise it decrements the count and closes the window at zero. Example: two showNow calls
     * give 2, the first dismiss leaves 1 and returns, and the second closes and sets -1.
     */
    override fun dismiss() {
        log("dismiss mShowCount=${showCount.get()} mShowMillis=${showMillis.get()}")
        try {
            val millis = showMillis.getAndSet(0L)
            if (millis > 0 && !super.isShowing()) {
                cbHandler.removeMessages(MSG_SHOW_CHECK)
                return
            }
            val count = showCount.decrementAndGet()
            if (count > 0) {
                return
            }

            binding.imageView.clearAnimation()
            binding.imageView.setImageDrawable(null)
            if (super.isShowing()) {
                super.dismiss()
            }
            showCount.set(-1)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Reached only when the window was actually closed or an exception was caught, because the
        // early returns above leave the method.
        cbHandler.removeCallbacksAndMessages(null)
        System.gc()
    }

    /**
     * Runs on the main looper. The weak reference keeps queued messages from holding the dialog.
     */
    class CbHandler(dialog: XnwProgressDialog) :
        Handler(Looper.getMainLooper()) {

        private val dialogRef = WeakReference(dialog)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val dialog = dialogRef.get()
            if (dialog != null) {
                when (msg.what) {
                    MSG_SHOW_CHECK -> dialog.delayShow()
                    MSG_SET_MESSAGE -> dialog.setMessage(msg.obj as String?)
                }
            }
        }
    }

    /**
     * Off the main thread the text is posted to CbHandler, which calls this method again on the
     * main thread.
     */
    fun setMessage(message: String?) {
        if (ValueUtil.isMainThread()) {
            val textView = binding.textView
            textView.text = message
            if (textView.visibility != View.VISIBLE) {
                textView.visibility = View.VISIBLE
            }
        } else {
            cbHandler.apply {
                sendMessage(
                    obtainMessage(MSG_SET_MESSAGE, message)
                )
            }
        }
    }

    fun showNow() {
        log(msg = "showNow " + context.javaClass.simpleName)
        showMillis.set(0L)
        try {
            // The count is incremented before the guards below, so a refused show still needs a
            // dismiss. A value of -1 after a hide is first reset to 0, so the dialog shows again.
            showCount.compareAndSet(-1, 0)
            val count = showCount.getAndIncrement()
            if (count > 0) {
                log("showNow ${showCount.get()}")
                return
            }

            // Each refusal below returns with the count already raised.
            if (context is IHideProgressAnimation &&
                (context as IHideProgressAnimation).isHideProgressAnimating()
            ) {
                log("showNow isHide")
                return
            }

            if (context is Activity &&
                (context as Activity).isFinishing
            ) {
                log("showNow isFinishing")
                return
            }

            if (PathUtil.hasTestEnvDir()) {
                if (PathUtil.hasProgress1Flag()) {
                    AppUtils.showToast(context, "loading animation!", false)
                    log("showNow isTestEnv")
                    return
                }
            }

            setCancelable(true)
            binding.imageView.setImageResource(R.drawable.loading_1)
            val loadingAnimation = AnimationUtils.loadAnimation(
                context,
                R.anim.rotate_common
            )
            binding.imageView.startAnimation(loadingAnimation)
            // Off the main thread the animation is started but the window is not shown.
            if (ValueUtil.isMainThread()) {
                super.show()
            } else {
                log("showNow NOT isInMainThread")
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
            log("showNow ${exp.localizedMessage}")
            // Balances the increment made before the exception.
            dismiss()
        }
    }

    /**
     * Also reports true during the deferred-show wait. Any exception from the base check yields
     * false.
     */
    override fun isShowing() =
        try {
            super.isShowing() || isMinShowTimeElapsed()
        } catch (e: Exception) {
            false
        }

    /**
     * Already visible: any pending deadline is cleared. Otherwise the first call sets the deadline
     * and schedules the check, while repeat calls within the wait change nothing.
     */
    override fun show() {
        log("show mShowCount=${showCount.get()} mShowMillis=${showMillis.get()}")
        if (super.isShowing()) {
            showMillis.set(0L)
        } else if (showMillis.get() <= 0) {
            showMillis.set(System.currentTimeMillis() + 2000)
            log("show 20 mShowMillis=${showMillis.get()} ")
            if (!cbHandler.hasMessages(MSG_SHOW_CHECK)) {
                cbHandler.sendEmptyMessageDelayed(
                    MSG_SHOW_CHECK,
                    2000L
                )
            }
        }
    }

    /** Same as show. */
    fun showDialog() = show()

    companion object {
        private const val MSG_SET_MESSAGE = 20002
        private const val MSG_SHOW_CHECK = 2001

        // Writes each entry to logcat and, with a CRLF ending, to SdLogUtils.
        fun log(msg: String) {
            Log.d("XnwProgressDialog", msg)
            SdLogUtils.writeLog("XnwProgressDialog", "$msg \r\n")
        }
    }
}
