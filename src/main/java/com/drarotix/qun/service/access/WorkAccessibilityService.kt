/*
 * Accessibility service that shows or hides a draggable floating view, driven by
 * ViewModelMain.overlayShown. It is its own LifecycleOwner and moves a LifecycleRegistry through
 * create, start, stop and destroy, so LiveData observation follows the service's life. onCreate
 * starts observing: true inflates and adds the view, and false removes it if it is attached.
 * Tapping the view opens ReplayActivity through AccessUtils, which also posts false and so hides
 * the view.
 */
package com.drarotix.qun.service.access

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.drarotix.qun.R

class WorkAccessibilityService : AccessibilityService(), LifecycleOwner {
  private val lifecycleRegistry = LifecycleRegistry(this)
  private lateinit var windowManager: WindowManager
  /**
   * Holds the last view shown; after removal the reference stays, and a null windowToken marks it
   * as detached.
   */
  private var floatView: View? = null

  override fun onAccessibilityEvent(event: AccessibilityEvent?) {

  }

  override fun onInterrupt() {

  }

  //服务被打开时执行
  override fun onServiceConnected() {
    super.onServiceConnected()
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
  }

  //服务被关闭时执行
  override fun onUnbind(intent: Intent): Boolean {
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    return super.onUnbind(intent)
  }

  override fun onCreate() {
    super.onCreate()
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    observeOverlayState()
  }

  private fun observeOverlayState() {
    // LiveData only delivers to this observer while the registry is at least STARTED, so values
    // posted earlier wait until onServiceConnected. The initial false is delivered too.
    ViewModelMain.overlayShown.observe(this) {
      onOverlayStateChanged(this@WorkAccessibilityService, it)
    }
  }

  private fun onOverlayStateChanged(service: WorkAccessibilityService, b: Boolean) {
    if (b) {
      service.showFloatView()
    } else {
      val floatView = service.floatView
      // The windowToken check skips removal when the view was never added or is already gone, as
      // on the initial false or in onDestroy.
      if (floatView != null && floatView.windowToken != null) {
        service.windowManager.removeView(floatView)
      }
    }
  }

  private fun inflateFloatView(i: Int, params: WindowManager.LayoutParams): View {
    //加载布局文件
    val inflater = LayoutInflater.from(this)
    val tempFloatView = inflater.inflate(i, null)

    //为可移动悬浮窗设置点击事件
    tempFloatView?.let {
      tempFloatView.setOnTouchListener(ItemViewTouchListener(params, windowManager))
    }
    tempFloatView.setOnClickListener {
      onFloatViewClick(this, it)
    }
    return tempFloatView
  }

  private fun onFloatViewClick(service: WorkAccessibilityService, view: View) {
    AccessUtils.startReplayActivity(service)
  }

  private fun showFloatView() {
    // windowManager is lateinit and is assigned only here, so this must run before
    // inflateFloatView uses it.
    windowManager = getSystemService(WINDOW_SERVICE) as WindowManager

    //创建一个LayoutParams对象，该对象用来描述一个用WindowManager进行addView操作时的一些参数
    val layoutParams = WindowManager.LayoutParams()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        layoutParams.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
      }
    } else {
      layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
    }
    // Not focusable and not touch-modal: touches outside the view pass to whatever is underneath.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    layoutParams.format = PixelFormat.TRANSLUCENT //透明背景
    floatView = inflateFloatView(R.layout.layout_float, layoutParams)


    //依照xml文件中设置的参数更新并显示该window
    windowManager.addView(floatView, layoutParams)
  }

  override fun onDestroy() {
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    // Removes the floating view if it is still attached, so it does not outlive the service.
    onOverlayStateChanged(this, false)
    super.onDestroy()
  }

  override fun onStart(intent: Intent?, startId: Int) {
    super.onStart(intent, startId)
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
  }

  override fun getLifecycle(): Lifecycle {
    return lifecycleRegistry
  }

}
