/*
 * Service that, on creation, adds a draggable floating view over other apps and ties its
 * visibility to ViewModelMain.eventData. onCreate first subscribes with the service as lifecycle
 * owner. It then builds the window parameters, inflates the view and adds it through the
 * WindowManager. Touches move the window, and a click posts ScreenShareFlag(false) on the event
 * bus.
 */
package com.drarotix.qun.service.suspend

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.ScreenShareFlag
import com.drarotix.qun.service.access.ItemViewTouchListener
import com.drarotix.qun.service.access.ViewModelMain
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils

/**
 * 可移动的播放图标
 */
class SuspendWindowService : LifecycleService() {

    private var windowManager: WindowManager? = null// 具体的视图
    private var floatView: View? = null

    private fun observeVisibility() {
        // A null value hides the view too, since only true counts as visible.
        ViewModelMain.eventData.observe(this, Observer {
            applyVisibility(it == true)
        })
    }

    private fun applyVisibility(visible: Boolean) {
        floatView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun attachFloatView(params: WindowManager.LayoutParams) {
        // Inflating only when absent keeps a single view and a single set of listeners; the touch
        // listener needs windowManager, so addFloatWindow must set it first.
        if (floatView == null) {
            floatView = LayoutInflater.from(this).inflate(R.layout.layout_suspend_float, null)
            // 设置悬浮窗响应滑动
            floatView?.setOnTouchListener(ItemViewTouchListener(params, windowManager!!))
            // 设置监听浮动窗口的点击事件: 关闭屏幕共享
            floatView?.setOnClickListener { onFloatViewClick(it) }
        }
    }

    private fun onFloatViewClick(view: View) {
        postScreenShareOff()
    }

    private fun addFloatWindow() {
        // 获取WindowManager服务
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // 设置LayoutParam
        val params = WindowManager.LayoutParams()
        // From Android O onward, overlay windows must use TYPE_APPLICATION_OVERLAY, and older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        params.format = PixelFormat.RGBA_8888
        // 不影响后面的事件，不可聚焦
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // 设置悬浮窗口长宽数据
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        // Height is fixed at 36 dp in pixels, and the position set below puts the view at x 54 and
        // y 1872 on a 1080 by 2340 px screen.
        params.height = DensityUtil.dp2px(this, 36F)
        /*
        * 注意，flag的值可以为：
        * LayoutParams.FLAG_NOT_TOUCH_MODAL 不影响后面的事件
        * LayoutParams.FLAG_NOT_FOCUSABLE  不可聚焦
        * LayoutParams.FLAG_NOT_TOUCHABLE 不可触摸
        * 这些均可以通过 |= 的语法En添加其中的多个值
        * */
        params.gravity = Gravity.START or Gravity.TOP

        // 设置悬浮窗口xy的数据
        // 相对于gravity所在的用户X坐标，以屏幕左上角为原点，单位为 px
        params.x = ScreenUtils.getScreenWidth(this)/20
        // 相对于gravity所在的用户Y坐标，以屏幕左上角为原点，单位为 px
        params.y = ScreenUtils.getScreenHeight(this) * 4 /5
        attachFloatView(params)
        //添加View
        windowManager?.addView(floatView, params)
    }

    private fun postScreenShareOff() {
        EventBusUtils.post(ScreenShareFlag(false))
    }

    override fun onCreate() {
        super.onCreate()
        observeVisibility()
        addFloatWindow()
    }
}
