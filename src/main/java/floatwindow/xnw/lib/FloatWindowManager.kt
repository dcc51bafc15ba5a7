/*
 * Owns a single FloatLayout overlay and its WindowManager layout params, and adds that overlay to
 * and removes it from the window manager. init must run before show, hide or the saved-position
 * getters, because they dereference windowManager with !!. release drops every reference, so init
 * is needed again before the next show. The attached flag records the last show or hide call,
 * while isAttached prefers the view's own attachment state on API 19 and above. The starting
 * position is read through SpUtil keys "x" and "y".
 */
package floatwindow.xnw.lib

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import floatwindow.xnw.lib.util.SpUtil
import floatwindow.xnw.lib.view.FloatLayout

class FloatWindowManager {

    var layout: FloatLayout? = null
        private set
    private var windowManager: WindowManager? = null
    private var layoutParams: LayoutParams? = null
    private var attached: Boolean = false

    /**
     * 保存的x坐标，默认屏幕宽度的9/10
     */
    private fun getSavedX(context: Context): Int {
        val dm = DisplayMetrics()
        windowManager!!.defaultDisplay.getMetrics(dm)
        // For example, on a screen 1080 pixels wide the default is 1080 * 9 / 10 = 972, placing
        // the window near the right edge.
        return SpUtil.get(context, "x", dm.widthPixels * 9 / 10) as Int
    }

    /**
     * 保存的y坐标，默认屏幕高度的9/10
     */
    private fun getSavedY(context: Context): Int {
        val dm = DisplayMetrics()
        windowManager!!.defaultDisplay.getMetrics(dm)
        return SpUtil.get(context, "y", dm.heightPixels * 9 / 10) as Int
    }

    private fun ensureWindowManager(context: Context): WindowManager {
        if (windowManager == null) {
            // The manager is cached, so the context passed on the first call is the one used to
            // look it up.
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        return windowManager!!
    }


    private val isAttached: Boolean
        get() {
            var viewAttached = attached
            // On API 19 and above the stored flag is ignored in favour of the view's real state,
            // so a view removed by other code reads as detached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val floatLayout = layout
                viewAttached = floatLayout?.isAttachedToWindow ?: false
            }

            SpUtil.log(" manager.isAttach= $viewAttached ")
            return viewAttached
        }

    fun release() {
        layout = null
        windowManager = null
        layoutParams = null
        attached = false

        SpUtil.log(" manager.uninit ")
    }

    fun init(context: Context) {
        ensureWindowManager(context)
        layoutParams = LayoutParams()
        val floatLayout = FloatLayout(context)
        this.layout = floatLayout
        val layoutParams = layoutParams
        // 按系统版本和悬浮窗权限选择窗口类型
        layoutParams!!.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, app overlay windows must use TYPE_APPLICATION_OVERLAY.
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WindowManager.LayoutParams.TYPE_PHONE
        } else {
            val pkg = context.packageName
            val pm = context.packageManager
            // Below API 24, TYPE_TOAST is the fallback when the overlay permission has not been
            // granted.
            val result = pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", pkg)
            if (result == PackageManager.PERMISSION_GRANTED) WindowManager.LayoutParams.TYPE_PHONE else WindowManager.LayoutParams.TYPE_TOAST
        }
        layoutParams.format = PixelFormat.RGBA_8888
        // Not focusable, so key input keeps going to the windows underneath the overlay.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams.gravity = Gravity.START or Gravity.TOP
        //坐标以左上角为原点
        layoutParams.x = getSavedX(context)
        layoutParams.y = getSavedY(context)
        layoutParams.width = LayoutParams.WRAP_CONTENT
        layoutParams.height = LayoutParams.WRAP_CONTENT
        // The layout receives the same params instance that show() later passes to addView.
        floatLayout.setParams(layoutParams)
        attached = false
    }


    /**
     * Synchronized on this instance, so show and hide cannot interleave their attachment checks
     * with the add or remove calls.
     */
    @Synchronized
    fun show() {
        SpUtil.log(" manager.show $layout $attached ")
        val floatLayout = layout
        if (floatLayout != null) {
            try {
                // The check avoids adding the view twice, which WindowManager rejects with
                // IllegalStateException.
                if (!isAttached) {
                    this.windowManager!!.addView(floatLayout, layoutParams)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

            // This is set even when addView threw; on API 19 and above, isAttached ignores the
            // flag anyway.
            attached = true
        }
    }

    @Synchronized
    fun hide() {
        SpUtil.log(" manager.hide $layout $attached ")
        val floatLayout = layout
        if (floatLayout != null) {
            try {
                // The parent check also catches a view that is still parented even though
                // isAttached reports false. removeViewImmediate tears the view down synchronously.
                if (isAttached || floatLayout.parent != null) {
                    windowManager!!.removeViewImmediate(floatLayout)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

            attached = false
        }
    }

    fun removeFloatWindow() {
        SpUtil.log(" manager.removeFloatWindowManager $layout $attached ")
        // Unlike hide, this method uses the asynchronous removeView, only removes the view when it
        // is attached, and leaves the attached flag and the layout reference unchanged.
        val wasAttached = isAttached
        try {
            val floatLayout = layout
            if (floatLayout != null && wasAttached && windowManager != null) {
                windowManager!!.removeView(floatLayout)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }
}
